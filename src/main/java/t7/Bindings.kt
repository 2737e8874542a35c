package t7

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import android.widget.VideoView
import app.databinding.inflateRoot
import com.crystalfuturesltq2.ltq.R

class ActivityLoginBinding(val root: View) {
    val serverSpinner: Spinner = root.findViewById(R.id.serverSpinner)
    val usernameInput: EditText = root.findViewById(R.id.usernameInput)
    val passwordInput: EditText = root.findViewById(R.id.passwordInput)
    val rememberCheckbox: CheckBox = root.findViewById(R.id.rememberCheckbox)
    val loginButton: Button = root.findViewById(R.id.loginButton)
    val btnRegister: Button = root.findViewById(R.id.btnRegister)
    val versionText: TextView = root.findViewById(R.id.versionText)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            ActivityLoginBinding(inflateRoot(inflater, R.layout.activity_login, parent, attach))
    }
}

class ActivityVideoSplashBinding(val root: View) {
    val videoView: VideoView = root.findViewById(R.id.videoView)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            ActivityVideoSplashBinding(inflateRoot(inflater, R.layout.activity_video_splash, parent, attach))
    }
}
