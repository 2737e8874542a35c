/*
 * Shows a trailer in a WebView dialog and tells the caller when it closes.
 */
package dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.DialogFragment

/** Plays a trailer by its video id. */
class TrailerDialog(private val trailer: String?, private val onClose: () -> Unit) : DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        WebView(requireContext()).apply {
            // The YouTube embed player at the address below needs JavaScript.
            settings.javaScriptEnabled = true
            loadUrl("https://www.youtube.com/embed/$trailer?autoplay=1")
        }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // onClose runs after every dismissal, whatever closed the dialog.
        onClose()
    }
}
