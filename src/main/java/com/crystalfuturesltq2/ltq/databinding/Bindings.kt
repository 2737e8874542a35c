/*
 * Bindings for the login and video splash activity layouts, built like the others: views found by
 * id in the constructor, inflation through the companion. A layout lacking one of these ids makes
 * construction throw.
 */
package com.crystalfuturesltq2.ltq.databinding

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import android.widget.VideoView
import app.databinding.BindingInflater
import com.crystalfuturesltq2.ltq.R

class ActivityLoginBinding(val root: View) {
    val serverSpinner: Spinner = root.findViewById(R.id.serverSpinner)
    val usernameInput: EditText = root.findViewById(R.id.usernameInput)
    val passwordInput: EditText = root.findViewById(R.id.passwordInput)
    val rememberCheckbox: CheckBox = root.findViewById(R.id.rememberCheckbox)
    val loginButton: View = root.findViewById(R.id.loginButton)
    val btnRegister: View = root.findViewById(R.id.btnRegister)
    val versionText: TextView = root.findViewById(R.id.versionText)

    /**
     * Called with defaults, inflate returns an unattached view ready for setContentView.
     */
    companion object : BindingInflater<ActivityLoginBinding>(R.layout.activity_login, ::ActivityLoginBinding)
}

class ActivityVideoSplashBinding(val root: View) {
    val videoView: VideoView = root.findViewById(R.id.videoView)

    companion object : BindingInflater<ActivityVideoSplashBinding>(R.layout.activity_video_splash, ::ActivityVideoSplashBinding)
}
