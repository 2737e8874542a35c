package app.common

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.brabetor.core.data.ServerInfo
import com.brabetor.core.data.Stream
import com.brabetor.core.data.UserInfo

/** A toast showing "[title]: [message]" beside [icon]. */
fun createToast(context: Context, title: String, message: String, icon: Int): Toast = Toast(context).apply {
    duration = Toast.LENGTH_LONG
    @Suppress("DEPRECATION")
    view = TextView(context).apply {
        text = "$title: $message"
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.DKGRAY)
        setPadding(24, 16, 24, 16)
        compoundDrawablePadding = 16
        setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0)
    }
}

fun makeInvisible(view: View) {
    view.visibility = View.INVISIBLE
}

/** Hands the stream's address on the portal to a video player: [player]'s package when one is set. */
fun playStream(stream: Stream, context: Context, player: String?, userInfo: UserInfo, serverInfo: ServerInfo) {
    val address = "${serverInfo.serverProtocol}://${serverInfo.url}:${serverInfo.port}/movie/" +
        "${userInfo.username}/${userInfo.password}/${stream.streamId}.${stream.containerExtension}"
    context.startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(address), "video/*").setPackage(player))
}
