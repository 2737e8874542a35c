package com.brabetor.core.common

import android.content.Context
import android.content.SharedPreferences
import com.brabetor.core.data.Profile
import com.brabetor.core.data.ServerInfo
import com.brabetor.core.data.UserInfo
import io.realm.RealmResults
import org.json.JSONArray
import org.json.JSONObject

/** The logged-in user, the portal's server info, the favourites and the saved profiles, kept on the device. */
object SessionStore {
    private lateinit var prefs: SharedPreferences
    private lateinit var profiles: RealmResults<Profile>

    fun init(context: Context) {
        prefs = context.getSharedPreferences("session", Context.MODE_PRIVATE)
        profiles = RealmResults(readProfiles())
    }

    private fun text(key: String) = prefs.getString(key, "")!!

    fun getUserInfo() = UserInfo(text("name"), text("username"), text("password"), text("portalUrl"))

    fun setUserInfo(user: UserInfo) = prefs.edit().putString("name", user.name).putString("username", user.username)
        .putString("password", user.password).putString("portalUrl", user.portalUrl).apply()

    fun getServerInfo() = ServerInfo(text("url"), text("port"), text("serverProtocol"))

    fun setServerInfo(info: ServerInfo) = prefs.edit().putString("url", info.url).putString("port", info.port)
        .putString("serverProtocol", info.serverProtocol).apply()

    private fun favorites() = prefs.getStringSet("favorites", emptySet())!!

    fun isFavorite(streamId: Int) = streamId.toString() in favorites()

    fun setFavorite(streamId: Int, favorite: Boolean) {
        val ids = if (favorite) favorites() + streamId.toString() else favorites() - streamId.toString()
        prefs.edit().putStringSet("favorites", ids).apply()
    }

    /** Live results: listeners hear of every save and delete. */
    fun getProfiles(): RealmResults<Profile> = profiles

    /** Saves [profile], replacing the one of the same account on the same portal. */
    fun saveProfile(profile: Profile) =
        writeProfiles(profiles.filterNot { it.userName == profile.userName && it.portalUrl == profile.portalUrl } + profile)

    fun deleteProfile(profile: Profile?) = writeProfiles(profiles.filter { it != profile })

    private fun readProfiles(): List<Profile> {
        val saved = JSONArray(prefs.getString("profiles", "[]"))
        return List(saved.length()) {
            saved.getJSONObject(it).run {
                Profile(getString("name"), getString("userName"), getString("password"), getString("portalUrl"))
            }
        }
    }

    private fun writeProfiles(list: List<Profile>) {
        val saved = JSONArray(list.map {
            JSONObject().put("name", it.name).put("userName", it.userName).put("password", it.password)
                .put("portalUrl", it.portalUrl)
        })
        prefs.edit().putString("profiles", saved.toString()).apply()
        profiles.update(list)
    }
}
