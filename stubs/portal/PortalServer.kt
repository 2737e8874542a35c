/*
 * Stand-in for the IPTV portal: an Xtream-style player_api.php on 127.0.0.1:8089 (the servers in
 * res/raw/config.json), answering from stubs/portal/portal.json.
 */
package portal

import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.net.InetSocketAddress

object PortalServer {
    private var server: HttpServer? = null

    fun start() {
        if (server != null) return
        val portal = JSONObject(File("stubs/portal/portal.json").readText())
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 8089), 0).apply {
            createContext("/") { exchange ->
                val query = "${exchange.requestURI.query}".split("&").associate { it.substringBefore("=") to it.substringAfter("=", "") }
                val body = answer(portal, query)
                val bytes = "${body ?: ""}".toByteArray()
                exchange.sendResponseHeaders(if (body == null) 404 else 200, bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
            }
            start()
        }
    }

    private fun answer(portal: JSONObject, query: Map<String, String>): Any? {
        val accounts = portal.getJSONArray("accounts")
        val account = List(accounts.length()) { accounts.getJSONObject(it) }
            .find { it.getString("username") == query["username"] && it.getString("password") == query["password"] }
            ?: return JSONObject().put("user_info", JSONObject().put("auth", 0))
        return when (query["action"]) {
            null -> JSONObject().put("user_info", account.put("auth", 1)).put("server_info", portal.getJSONObject("server_info"))
            "get_vod_streams" -> portal.getJSONArray("vod_streams")
            "get_vod_info" -> JSONObject().put("info", portal.getJSONObject("vod_info").optJSONObject("${query["vod_id"]}") ?: JSONArray())
            else -> null
        }
    }
}
