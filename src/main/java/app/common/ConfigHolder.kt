/*
 * Parses the bundled config resource into an AppConfig held in memory; getConfig returns null
 * until load has run.
 */
package app.common

import android.content.Context
import com.brabetor.api.model.DnsServer
import com.crystalfuturesltq2.ltq.R
import org.json.JSONObject

class AppConfig(val dnsServers: List<DnsServer>, val features: List<String>, val splashVideo: String)

object ConfigHolder {
    private var config: AppConfig? = null

    fun getConfig() = config

    /** Reads res/raw/config.json. */
    fun load(context: Context) {
        // A missing key or a wrong type throws a JSONException out of load, and config keeps its
        // earlier value.
        val json = JSONObject(context.resources.openRawResource(R.raw.config).reader().readText())
        val servers = json.getJSONArray("dnsServers")
        val features = json.getJSONArray("features")
        config = AppConfig(
            List(servers.length()) { servers.getJSONObject(it).run { DnsServer(getString("name"), getString("portalUrl")) } },
            List(features.length()) { features.getString(it) },
            json.getString("splashVideo")
        )
    }
}
