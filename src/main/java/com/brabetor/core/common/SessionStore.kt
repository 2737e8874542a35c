/*
 * Keeps the session in the "session" shared preferences: user and server fields as separate
 * strings, favourites as a set of stream ids as text, and profiles as one JSON array string that
 * is also held in memory as a RealmResults list. init must run before any other call, as
 * App.onCreate does, or the lateinit fields throw.
 */
package com.brabetor.core.common

import android.content.Context
import android.content.SharedPreferences
import app.common.ConfigHolder
import com.brabetor.core.data.Profile
import com.brabetor.core.data.ServerInfo
import com.brabetor.core.data.UserInfo
import io.realm.RealmResults
import org.json.JSONArray
import org.json.JSONObject

/**
 * True only when the config is loaded and lists the name, so false before ConfigHolder.load.
 */
object FeatureFlags {
    fun isEnabled(name: String) = ConfigHolder.getConfig()?.features?.contains(name) == true
}

/** The user, server info, favourites and saved profiles, kept on the device. */
object SessionStore {
    private lateinit var prefs: SharedPreferences
    private lateinit var profiles: RealmResults<Profile>

    fun init(context: Context) {
        prefs = context.getSharedPreferences("session", Context.MODE_PRIVATE)
        // Profiles are read once here; afterwards writeProfiles keeps the in-memory list in step.
        profiles = RealmResults(readProfiles())
    }

    /**
     * Missing keys read as empty strings, so before any login getUserInfo has an empty username,
     * which SplashActivity takes as logged out.
     */
    private fun text(key: String) = prefs.getString(key, "")!!

    private fun save(vararg values: Pair<String, String>) =
        prefs.edit().apply { values.forEach { putString(it.first, it.second) } }.apply()

    fun getUserInfo() = UserInfo(text("name"), text("username"), text("password"), text("portalUrl"))

    fun setUserInfo(user: UserInfo) =
        save("name" to user.name, "username" to user.username, "password" to user.password, "portalUrl" to user.portalUrl)

    fun getServerInfo() = ServerInfo(text("url"), text("port"), text("serverProtocol"))

    fun setServerInfo(info: ServerInfo) = save("url" to info.url, "port" to info.port, "serverProtocol" to info.serverProtocol)

    private fun favorites() = prefs.getStringSet("favorites", emptySet())!!

    fun isFavorite(streamId: Int) = "$streamId" in favorites()

    /**
     * The stored set is not changed in place; plus and minus make a new set, and adding an id
     * twice or removing an absent one leaves it as it was.
     */
    fun setFavorite(streamId: Int, favorite: Boolean) =
        prefs.edit().putStringSet("favorites", if (favorite) favorites() + "$streamId" else favorites() - "$streamId").apply()

    fun getProfiles() = profiles

    /** Saves [profile] in place of the one with the same account and portal. */
    fun saveProfile(profile: Profile) =
        writeProfiles(profiles.filterNot { it.userName == profile.userName && it.portalUrl == profile.portalUrl } + profile)

    /**
     * Drops every profile equal in all four fields; a null profile matches none and the list is
     * rewritten unchanged.
     */
    fun deleteProfile(profile: Profile?) = writeProfiles(profiles.filter { it != profile })

    private fun readProfiles(): List<Profile> {
        // No saved profiles reads as an empty array.
        val saved = JSONArray(text("profiles").ifEmpty { "[]" })
        return List(saved.length()) {
            saved.getJSONObject(it).run { Profile(getString("name"), getString("userName"), getString("password"), getString("portalUrl")) }
        }
    }

    private fun writeProfiles(list: List<Profile>) {
        save("profiles" to JSONArray(list.map {
            JSONObject().put("name", it.name).put("userName", it.userName).put("password", it.password).put("portalUrl", it.portalUrl)
        }).toString())
        // The preferences are written first and then the list that getProfiles returns gets the
        // new contents, with no reread of the preferences.
        profiles.update(list)
    }
}
