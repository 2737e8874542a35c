/*
 * Plain holders for the session and the catalogue; a Stream's favourite mark is not kept on the
 * object but read from and written to SessionStore on each use.
 */
package com.brabetor.core.data

import androidx.fragment.app.Fragment
import com.brabetor.core.common.SessionStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UserInfo(var name: String = "", var username: String = "", var password: String = "", var portalUrl: String = "")

/**
 * A data class, so equality covers all four fields, which deleteProfile and ProfileAdapter's
 * diffing depend on.
 */
data class Profile(val name: String, val userName: String, val password: String, val portalUrl: String)

class ServerInfo(val url: String, val port: String, val serverProtocol: String)

class VodInfo(val genre: String?, val releasedate: String?, val plot: String?, val rating: String?, val trailer: String?)

class Stream(val streamId: Int, val name: String, val streamIcon: String, val categoryId: String, val containerExtension: String) {
    /**
     * Read on every access, so it reflects a change made through any Stream with the same id.
     */
    val isFavorite
        get() = SessionStore.isFavorite(streamId)

    /** Flips the favourite mark and saves it off the main thread. */
    suspend fun toggleFavorite(@Suppress("UNUSED_PARAMETER") fragment: Fragment) =
        withContext(Dispatchers.IO) { SessionStore.setFavorite(streamId, !isFavorite) }
}
