package com.brabetor.core.data

import androidx.fragment.app.Fragment
import com.brabetor.core.common.SessionStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** A VOD stream of the portal's catalogue. */
class Stream(
    val streamId: Int,
    val name: String,
    val streamIcon: String?,
    val categoryId: String,
    val containerExtension: String
) {
    val isFavorite: Boolean
        get() = SessionStore.isFavorite(streamId)

    /** Flips the favourite mark and saves it off the main thread. */
    suspend fun toggleFavorite(@Suppress("UNUSED_PARAMETER") fragment: Fragment) = withContext(Dispatchers.IO) {
        SessionStore.setFavorite(streamId, !isFavorite)
    }
}
