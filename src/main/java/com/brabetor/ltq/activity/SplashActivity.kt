/*
 * Decides at start whether to log in with the stored user or show a login screen, and runs the
 * login for itself and its fragments. A login checks the account, then fetches the VOD list on an
 * IO thread; only when both succeed is anything stored and HomeActivity started, while a failure
 * toasts the reason and keeps or opens a login screen. Subscriptions are held in a
 * CompositeDisposable disposed on destroy.
 */
package com.brabetor.ltq.activity

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import app.auth.AuthManager
import app.common.LoginType
import app.common.createToast
import app.profiles.LoginFragment
import app.profiles.ProfileListFragment
import app.update.UpdateActivity
import com.brabetor.api.XApi
import com.brabetor.core.common.FeatureFlags
import com.brabetor.core.common.SessionStore
import com.brabetor.core.data.Profile
import com.brabetor.core.data.UserInfo
import com.crystalfuturesltq2.ltq.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class SplashActivity : UpdateActivity() {
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The container is built in code and given R.id.content, where the fragments go and where
        // UpdateActivity looks for the back key.
        setContentView(FrameLayout(this).apply { id = R.id.content })
        // After recreation the fragment manager restores the earlier screen, so starting again
        // would add a second screen or a second login.
        if (savedInstanceState != null) return
        val user = SessionStore.getUserInfo()
        // An empty stored username means nobody is logged in.
        if (user.username.isEmpty()) showLoginScreen()
        else login(LoginType.IS_OLD, user.name, user.username, user.password, user.portalUrl)
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    private fun showLoginScreen() {
        if (FeatureFlags.isEnabled("profiles")) {
            // With no saved profiles the form opens directly; otherwise the profile list does.
            val screen = if (SessionStore.getProfiles().isEmpty()) LoginFragment() else ProfileListFragment()
            supportFragmentManager.beginTransaction().replace(R.id.content, screen).commit()
        } else {
            // Without the profiles feature the separate login activity takes over and this one
            // finishes.
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }
    }

    /** Checks the account, then saves it, loads the catalogue and opens home. */
    fun login(type: LoginType, name: String, userName: String, password: String, portalUrl: String) {
        showProgress("Logging in...")
        val api = XApi(portalUrl, userName, password)
        // flatMap starts the VOD fetch only after login succeeds and pairs its list with the
        // server info; an error from either step goes to the error handler.
        disposables.add(api.login().flatMap { server -> api.fetchVodStreams().map { server to it } }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (server, streams) ->
                hideProgress()
                // Stored before HomeActivity starts, since BaseFragment reads user and server info
                // back from SessionStore.
                SessionStore.setUserInfo(UserInfo(name, userName, password, portalUrl))
                SessionStore.setServerInfo(server)
                // Only IS_NEW logins save a profile, replacing any with the same account and
                // portal; IS_OLD logins leave the profiles as they are.
                if (type == LoginType.IS_NEW) SessionStore.saveProfile(Profile(name, userName, password, portalUrl))
                // Set before HomeActivity starts, because its onCreate hands this list to the
                // adapter.
                AuthManager.streams = streams
                startActivity(Intent(this, HomeActivity::class.java))
                finish()
            }, { error ->
                hideProgress()
                createToast(this, "ERROR", "${error.message}", R.drawable.ic_info).show()
                // A login screen already shown stays for another try; a start from the stored user
                // has none yet, so one is opened.
                if (supportFragmentManager.findFragmentById(R.id.content) == null) showLoginScreen()
            }))
    }
}
