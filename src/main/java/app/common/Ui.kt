/*
 * Holds UI helpers shared by the screens: a toast drawn as a plain TextView, a launch of a
 * stream's playback address in a video player, and even spacing for list items.
 */
package app.common

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.brabetor.core.data.ServerInfo
import com.brabetor.core.data.Stream
import com.brabetor.core.data.UserInfo

/** IS_NEW logins, from the form, are saved as profiles. */
enum class LoginType { IS_NEW, IS_OLD }

fun createToast(context: Context, title: String, message: String, icon: Int) = Toast(context).apply {
    // Custom toast views are deprecated, hence the suppression; the text reads "title: message",
    // e.g. "ERROR: Wrong username or password".
    @Suppress("DEPRECATION")
    view = TextView(context).apply {
        text = "$title: $message"
        setBackgroundColor(Color.DKGRAY)
        setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0)
    }
}

fun makeInvisible(view: View) {
    view.visibility = View.INVISIBLE
}

/** Opens the stream in a video player, [player]'s package when one is set. */
fun playStream(stream: Stream, context: Context, player: String?, userInfo: UserInfo, serverInfo: ServerInfo) {
    val address = "${serverInfo.serverProtocol}://${serverInfo.url}:${serverInfo.port}/movie/" +
        "${userInfo.username}/${userInfo.password}/${stream.streamId}.${stream.containerExtension}"
    context.startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(address), "video/*").setPackage(player))
}

/**
 * vertical defaults to horizontal; every item gets these offsets on both of its sides, so adjacent
 * items end up twice the value apart.
 */
class SpacingItemDecoration(private val horizontal: Int, private val vertical: Int = horizontal) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) =
        outRect.set(horizontal, vertical, horizontal, vertical)
}
