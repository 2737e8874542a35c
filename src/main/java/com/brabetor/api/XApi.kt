/*
 * Each call issues one blocking request to the portal and wraps the JSON parsing in a lazy Rx
 * source, so nothing runs until subscription and the subscriber picks the thread. The account and
 * portal are fixed per instance and sent as query parameters with every request.
 */
package com.brabetor.api

import com.brabetor.core.data.ServerInfo
import com.brabetor.core.data.Stream
import com.brabetor.core.data.VodInfo
import io.reactivex.Maybe
import io.reactivex.Single
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException
import java.net.URL
import java.net.URLEncoder

class Api(val token: String)

class VodInfoReply(val info: VodInfo?)

/** Client of a portal's Xtream-style player_api.php for one account. */
class XApi(private val portalUrl: String, private val username: String, private val password: String) {

    /** The portal's server info, or an error with the reason. */
    fun login(): Single<ServerInfo> = Single.fromCallable {
        // An empty query returns the account summary holding user_info and server_info.
        val reply = JSONObject(get(""))
        // optInt gives 0 when auth is absent, so only an explicit 1 passes; the message is what
        // SplashActivity shows in its error toast.
        if (reply.getJSONObject("user_info").optInt("auth") != 1) throw IOException("Wrong username or password")
        // getString also accepts numbers, so a numeric port arrives as text.
        reply.getJSONObject("server_info").run { ServerInfo(getString("url"), getString("port"), getString("server_protocol")) }
    }

    fun fetchVodStreams(): Single<List<Stream>> = Single.fromCallable {
        val streams = JSONArray(get("&action=get_vod_streams"))
        List(streams.length()) {
            streams.getJSONObject(it).run {
                // stream_id and name are required and throw when absent; the other fields fall
                // back to empty strings.
                Stream(getInt("stream_id"), getString("name"), optString("stream_icon"), optString("category_id"),
                    optString("container_extension"))
            }
        }
    }

    fun fetchVodInfo(vodId: Int): Maybe<VodInfoReply> = Maybe.fromCallable {
        val info = JSONObject(get("&action=get_vod_info&vod_id=$vodId")).optJSONObject("info")
        // A reply without an info object still succeeds, with a VodInfoReply holding null info
        // rather than an empty Maybe.
        VodInfoReply(info?.run {
            // Absent fields become null instead of empty strings.
            VodInfo(optString("genre", null), optString("releasedate", null), optString("plot", null),
                optString("rating", null), optString("youtube_trailer", null))
        })
    }

    /**
     * Username and password are URL-encoded; query is appended unchanged, so it must start with &.
     */
    private fun get(query: String) = URL("$portalUrl/player_api.php?username=${URLEncoder.encode(username, "UTF-8")}" +
        "&password=${URLEncoder.encode(password, "UTF-8")}$query").readText()
}
