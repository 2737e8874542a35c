/*
 * Robolectric tests that drive the real activities against a local PortalServer: the splash video,
 * both login screens, the profile list and the VOD detail screen. Network work runs on real Rx
 * threads, so the tests poll with waitUntil, which idles the main looper between checks, and read
 * started activities from the shadow application. Each class starts the portal in @Before.
 */
package app

import android.app.Activity
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RatingBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.VideoView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.brabetor.core.common.SessionStore
import com.brabetor.core.data.Profile
import com.brabetor.core.data.UserInfo
import com.brabetor.ltq.activity.HomeActivity
import com.brabetor.ltq.activity.LoginActivity
import com.brabetor.ltq.activity.SplashActivity
import com.brabetor.ltq.activity.VideoSplashActivity
import com.crystalfuturesltq2.ltq.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers.getField
import portal.PortalServer

/** Runs the main loop until [done] holds; network work runs on real threads. */
fun waitUntil(done: () -> Boolean) {
    // Ten seconds in all; past that the check throws "timed out".
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        // The sleep gives background threads time; idling then runs the callbacks they posted to
        // the main thread, such as subscribe handlers.
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/**
 * Takes the next started intent from the shadow application, so each call consumes one; null when
 * none is left.
 */
fun nextStarted() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

/**
 * The started activity's class name, or null when nothing was started.
 */
fun nextActivity() = nextStarted()?.component?.className

/**
 * setup takes the activity through create, start, resume and visible.
 */
inline fun <reified T : Activity> launch(): T = buildActivity(T::class.java).setup().get()

/**
 * Null when the view is absent, which the tests use to see that a screen has gone.
 */
fun Activity.text(id: Int) = findViewById<TextView?>(id)?.text?.toString()

/**
 * Each pair is a view id and the text set into that EditText.
 */
fun Activity.enter(vararg fields: Pair<Int, String>) = fields.forEach { findViewById<EditText>(it.first).setText(it.second) }

fun Activity.click(id: Int) = findViewById<View>(id).performClick()

@RunWith(RobolectricTestRunner::class)
class StartLoginTest {
    // Reads the TextView that createToast builds, so null until a toast has been shown.
    private fun toastText() = (ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString()

    // Relies on SplashActivity opening the login form when no user is stored; everything but the
    // server is filled in.
    private fun loginFragment(password: String) = launch<SplashActivity>().apply {
        enter(R.id.etName to "Mine", R.id.etUsername to "demo", R.id.etPassword to password)
    }

    @Before
    fun startPortal() = PortalServer.start()

    @Test
    fun splashVideoEndOpensSplashActivity() {
        val view = launch<VideoSplashActivity>().findViewById<VideoView>(R.id.videoView)
        // The URI and headers are read from VideoView's private fields once the video has been
        // handed over.
        waitUntil { getField<Uri>(view, "mUri") != null }
        assertEquals("http://127.0.0.1:8089/splash.mp4", "${getField<Uri>(view, "mUri")}")
        assertEquals("Bearer YOUR_API_TOKEN", getField<Map<String, String>>(view, "mHeaders")["Authorization"])
        // Fires the completion callback by hand, since no video really plays.
        shadowOf(view).onCompletionListener.onCompletion(null)
        assertEquals(SplashActivity::class.java.name, nextActivity())
    }

    @Test
    fun loginActivityChecksInputAndStoresUser() {
        // Recreated, as on rotation
        val activity = buildActivity(LoginActivity::class.java).setup().recreate().get()
        // A password alone must be refused with an error on the username field.
        activity.enter(R.id.passwordInput to "demo123")
        activity.click(R.id.loginButton)
        assertEquals("Please enter username", activity.findViewById<EditText>(R.id.usernameInput).error)
        activity.enter(R.id.usernameInput to "demo")
        activity.click(R.id.loginButton)
        // The stored portal comes from the chosen server, and the activity hands over to
        // SplashActivity instead of logging in itself.
        assertEquals("http://127.0.0.1:8089", SessionStore.getUserInfo().portalUrl)
        assertEquals(SplashActivity::class.java.name, nextActivity())
    }

    @Test
    fun loginFragmentNeedsServerThenSavesProfileAndOpensHome() {
        val activity = loginFragment("demo123")
        val server = activity.findViewById<Spinner>(R.id.spServer)
        // Position -1 clears the selection so the server check fails.
        server.setSelection(-1)
        activity.click(R.id.btnLogin)
        assertEquals("INFO: Please select server", toastText())
        server.setSelection(0)
        activity.click(R.id.btnLogin)
        // The login runs on IO threads; the activity finishing marks its success.
        waitUntil { activity.isFinishing }
        assertEquals(HomeActivity::class.java.name, nextActivity())
        // A form login is IS_NEW, so exactly one profile is saved.
        assertEquals("Mine", SessionStore.getProfiles().single().name)
    }

    @Test
    fun wrongPasswordShowsReasonAndStays() {
        loginFragment("wrong").click(R.id.btnLogin)
        // The failure arrives from a background thread, so the toast is awaited.
        waitUntil { toastText() != null }
        assertEquals("ERROR: Wrong username or password", toastText())
        // Nothing is started on failure.
        assertEquals(null, nextActivity())
    }
}

@RunWith(RobolectricTestRunner::class)
class ProfilesTest {
    private lateinit var activity: SplashActivity
    private lateinit var list: RecyclerView

    /**
     * Tile names in child order; the last tile adds a profile.
     */
    private fun names() = List(list.childCount) { list.getChildAt(it).findViewById<TextView>(R.id.tvName).text.toString() }

    private fun pickOnFirstTile(title: String) {
        // A long press opens the tile's popup menu, and the item with the given title is clicked
        // through the shadow's listener.
        list.getChildAt(0).performLongClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(List(popup.menu.size(), popup.menu::getItem).single { it.title == title })
    }

    @Before
    fun openList() {
        PortalServer.start()
        // Two saved profiles make SplashActivity open the list, which with the add tile has three
        // children.
        SessionStore.saveProfile(Profile("Demo", "demo", "demo123", "http://127.0.0.1:8089/backup"))
        SessionStore.saveProfile(Profile("Other", "other", "secret", "http://127.0.0.1:8089"))
        activity = launch()
        list = activity.findViewById(R.id.rvProfiles)
        waitUntil { list.childCount == 3 }
    }

    @Test
    fun deleteRemovesTileAndBlanksUser() {
        assertEquals(listOf("Demo", "Other", "Add Profile"), names())
        // The stored user is the second profile's account, not the one being deleted.
        SessionStore.setUserInfo(UserInfo("Other", "other", "secret", "http://127.0.0.1:8089"))
        pickOnFirstTile("Delete Profile")
        waitUntil { list.childCount == 2 }
        assertEquals(listOf("Other", "Add Profile"), names())
        assertEquals("", SessionStore.getUserInfo().username)
    }

    @Test
    fun clickLogsInWithProfile() {
        // A plain click logs in with the first profile's account.
        list.getChildAt(0).performClick()
        waitUntil { activity.isFinishing }
        assertEquals(HomeActivity::class.java.name, nextActivity())
        assertEquals("Demo", SessionStore.getUserInfo().name)
    }

    @Test
    fun updateOpensLoginWithProfileAndItsServer() {
        pickOnFirstTile("Update")
        waitUntil { activity.text(R.id.etName) == "Demo" }
        // The spinner must sit on the server that matches the profile's portal, expected here at
        // position 1.
        assertEquals(1, activity.findViewById<Spinner>(R.id.spServer).selectedItemPosition)
    }
}

@RunWith(RobolectricTestRunner::class)
class VodDetailTest {
    private lateinit var home: HomeActivity

    @Before
    fun openFirstStream() {
        PortalServer.start()
        // A stored user makes SplashActivity log in at once.
        SessionStore.setUserInfo(UserInfo("Demo", "demo", "demo123", "http://127.0.0.1:8089"))
        val splash = launch<SplashActivity>()
        waitUntil { splash.isFinishing }
        // Builds HomeActivity from the intent SplashActivity started, since the shadow doesn't
        // launch it.
        home = buildActivity(HomeActivity::class.java, nextStarted()).setup().get()
        val list = home.findViewById<RecyclerView>(R.id.rvStreams)
        // The portal serves three streams.
        waitUntil { list.childCount == 3 }
        list.getChildAt(0).performClick()
        // The plot comes from a separate get_vod_info request, so its arrival shows the detail
        // screen has loaded.
        waitUntil { home.text(R.id.txtPlot) == "A letter comes." }
    }

    @Test
    fun showsInfoPlaysAndMarksFavourite() {
        assertEquals("Harbour Lights", home.text(R.id.txtTitle))
        assertEquals("Drama | Release Date 2019", home.text(R.id.txtInfo))
        // Compared with a small tolerance, as ratings are floats.
        assertEquals(3.7f, home.findViewById<RatingBar>(R.id.ratingBar).rating, 0.01f)
        home.click(R.id.btnPlay)
        // Matches the playStream address format for stream 101 with extension mp4.
        assertEquals("http://127.0.0.1:8089/movie/demo/demo123/101.mp4", nextStarted()?.dataString)
        val favourite = home.findViewById<ImageButton>(R.id.btnFavorite)
        // The drawable's resource id tells the favourite state.
        assertEquals(R.drawable.ic_favorite_empty, shadowOf(favourite.drawable).createdFromResId)
        favourite.performClick()
        // The toggle saves on an IO thread, so the icon changes later.
        waitUntil { shadowOf(favourite.drawable).createdFromResId == R.drawable.ic_favorite_filled }
        assertEquals(true, SessionStore.isFavorite(101))
    }

    @Test
    fun relatedStreamReloadsScreen() {
        // The first related stream shares the open stream's category and is not the open stream.
        home.findViewById<RecyclerView>(R.id.rvRelated).getChildAt(0).performClick()
        waitUntil { home.text(R.id.txtPlot) == "Six strangers." }
        assertEquals("The Night Train", home.text(R.id.txtTitle))
        // Left on the back stack and returned to
        home.supportFragmentManager.beginTransaction().replace(R.id.content, Fragment()).addToBackStack(null).commit()
        // The detail views leave the hierarchy, so text gives null.
        waitUntil { home.text(R.id.txtPlot) == null }
        // Popping must bring back the second stream's details, not the first one's.
        home.supportFragmentManager.popBackStack()
        waitUntil { home.text(R.id.txtPlot) == "Six strangers." }
    }
}
