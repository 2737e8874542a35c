/*
 * Collects a username, password and server choice, saves them as the session user and hands off to
 * SplashActivity. populateServers fills dnsServers and the spinner's name list in one loop, so a
 * spinner position indexes straight into dnsServers to read its portalUrl. The login button checks
 * its inputs in a fixed order: username, then password, then a selected server. Only when all
 * three pass does it store or clear the remembered credentials in ThemePrefs, set SessionStore's
 * user and finish.
 */
package com.brabetor.ltq.activity

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import app.common.ConfigHolder
import app.common.ThemePrefs
import app.common.createToast
import app.common.makeInvisible
import app.update.UpdateActivity
import com.crystalfuturesltq2.ltq.R
import com.brabetor.api.model.DnsServer
import com.brabetor.core.common.FeatureFlags
import com.brabetor.core.common.SessionStore
import com.brabetor.core.data.UserInfo
import com.crystalfuturesltq2.ltq.databinding.ActivityLoginBinding

class LoginActivity : UpdateActivity() {
    private lateinit var binding: ActivityLoginBinding
    /**
     * Stays empty until the spinner reports a selection, and the login click treats empty as no
     * server chosen.
     */
    private var portalUrl = ""
    private val dnsServers = ArrayList<DnsServer>()

    /**
     * If the config or its dnsServers list is null, no adapter is set, so the spinner stays empty
     * and login stays blocked at the server check.
     */
    private fun populateServers() {
        val serverList = ArrayList<String>()
        ConfigHolder.getConfig()?.dnsServers?.let { list ->
            for (server in list) {
                dnsServers.add(server)
                serverList.add(server.name)
            }
            binding.serverSpinner.adapter = ArrayAdapter(this,R.layout.spinner_server_item,serverList)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) { super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        populateServers()
        binding.versionText.text = "Version 3.0.047 (1687530047) "
        binding.serverSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onItemSelected(parent: AdapterView<*>, view: View?, pos: Int, id: Long) {
                (view as? TextView)?.setTextColor(Color.WHITE)
                // Guards against indexing an empty list; pos lines up with dnsServers because both
                // lists were filled in the same order.
                if (dnsServers.size > 0) {
                    portalUrl = dnsServers[pos].portalUrl
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}

        }

        // With the flag off, the register button is hidden and gets no click handler.
        if (!FeatureFlags.isEnabled("null")) {
            makeInvisible(binding.btnRegister)
        } else {
            binding.btnRegister.setOnClickListener {
                val i = Intent(Intent.ACTION_VIEW, Uri.parse("null"))
                startActivity(i)
            }
        }
        // Fills the fields from any remembered pair; a null result leaves them blank.
        val savedCredentials = ThemePrefs(this).getSavedCredentials()
        savedCredentials?.let {
            binding.usernameInput.setText(it.first)
            binding.passwordInput.setText(it.second)
        }

        binding.loginButton.setOnClickListener {
            if (binding.usernameInput.text.toString().isEmpty()) {
                binding.usernameInput.error = "Please enter username"
            } else if (binding.passwordInput.text.toString().isEmpty()) {
                binding.passwordInput.error = "Please enter password"
            } else if (portalUrl.isEmpty()){
                createToast(this,"INFO","Please select Server", R.drawable.ic_info).show()
            } else {
                val userInfo = UserInfo().apply {
                    name = binding.usernameInput.text.toString()
                    username = binding.usernameInput.text.toString()
                    password = binding.passwordInput.text.toString()
                    portalUrl = this@LoginActivity.portalUrl
                }

                val remember = binding.rememberCheckbox.isChecked
                // An unchecked box saves an empty pair, which overwrites any credentials
                // remembered earlier.
                if (remember) {
                    ThemePrefs(this).save(Pair(userInfo.username, userInfo.password))
                } else {
                    ThemePrefs(this).save(Pair("", ""))
                }
                SessionStore.setUserInfo(userInfo)

                startActivity(Intent(this,SplashActivity::class.java))
                // Finishing removes the login screen from the back stack, so Back from
                // SplashActivity does not return here.
                finish()
            }
        }
    }
}
