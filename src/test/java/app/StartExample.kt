/*
 * Runs the app from its launcher activity to the next screen under Robolectric and prints that
 * screen's activity, fragment and visible texts. start() brings up the local portal server first,
 * then ends the splash video by calling its completion listener by hand once one is set, before
 * launching whatever activity nextActivity() names.
 */
package app

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import com.crystalfuturesltq2.ltq.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import portal.PortalServer

/** The README's start; its name keeps it out of the default test run. */
@RunWith(RobolectricTestRunner::class)
class StartExample {
    private fun texts(view: View): List<Any> = when {
        // An invisible group hides its whole subtree, since the recursion stops here.
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> List(view.childCount) { texts(view.getChildAt(it)) }.flatten()
        // An empty text falls back to the hint, and listOfNotNull drops a null hint, so a blank
        // field without one adds nothing.
        view is TextView -> listOfNotNull(view.text.ifEmpty { view.hint })
        else -> emptyList()
    }

    private fun launch(name: String?) = buildActivity(Class.forName(name).asSubclass(AppCompatActivity::class.java)).setup().get()

    @Test
    fun start() {
        PortalServer.start()
        val app = RuntimeEnvironment.getApplication()
        val splash = launch(app.packageManager.getLaunchIntentForPackage(app.packageName)?.component?.className)
        val video = shadowOf(splash.findViewById<VideoView>(R.id.videoView))
        waitUntil { video.onCompletionListener != null }
        video.onCompletionListener.onCompletion(null)
        val screen = launch(nextActivity())
        waitUntil { texts(screen.window.decorView).isNotEmpty() }
        println("Activity: ${screen.javaClass.name}")
        println("Fragment: ${screen.supportFragmentManager.findFragmentById(R.id.content)?.javaClass?.name}")
        println("Texts: ${texts(screen.window.decorView)}")
    }
}
