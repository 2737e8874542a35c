/*
 * Holds the catalogue loaded at login in process memory, for lookups by id and by category.
 */
package app.auth

import com.brabetor.core.data.Stream

object AuthManager {
    var streams: List<Stream> = emptyList()

    /**
     * Null when no stream has this id.
     */
    fun findStream(id: Int) = streams.find { it.streamId == id }

    /** Up to [limit] other streams of [stream]'s category. */
    fun relatedStreams(stream: Stream, limit: Long) =
        streams.filter { it.categoryId == stream.categoryId && it.streamId != stream.streamId }.take(limit.toInt())

    fun clearSession() {
        // After this, findStream gives null for every id.
        streams = emptyList()
    }
}
