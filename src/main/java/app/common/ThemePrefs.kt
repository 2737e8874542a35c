/*
 * Reads and writes saved credentials and a player choice in the "prefs" shared preferences.
 */
package app.common

import android.content.Context

class ThemePrefs(context: Context?) {
    /**
     * A null context throws here.
     */
    private val prefs = context!!.getSharedPreferences("prefs", Context.MODE_PRIVATE)

    /**
     * An empty or missing username gives null; the password then defaults to an empty string.
     */
    fun getSavedCredentials() = prefs.getString("username", "")!!.ifEmpty { null }?.let { Pair(it, prefs.getString("password", "")!!) }

    fun save(credentials: Pair<String, String>) =
        prefs.edit().putString("username", credentials.first).putString("password", credentials.second).apply()

    fun preferredPlayer(): String? = prefs.getString("player", null)
}
