package app.common

import android.content.Context

/** The user's settings on this device: remembered credentials and the preferred video player. */
class ThemePrefs(context: Context?) {
    private val prefs = context!!.getSharedPreferences("prefs", Context.MODE_PRIVATE)

    /** The remembered username and password, or null when none are. */
    fun getSavedCredentials(): Pair<String, String>? {
        val username = prefs.getString("username", "")!!
        return if (username.isEmpty()) null else Pair(username, prefs.getString("password", "")!!)
    }

    fun save(credentials: Pair<String, String>) =
        prefs.edit().putString("username", credentials.first).putString("password", credentials.second).apply()

    /** The package of the player to play streams in, or null for the system's choice. */
    fun preferredPlayer(): String? = prefs.getString("player", null)
}
