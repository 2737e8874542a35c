/*
 * Collects a name, username, password and server choice, then passes them to the hosting
 * SplashActivity's login with LoginType.IS_NEW. onViewCreated first copies any arguments into the
 * fields and selectedPortalUrl, then loadServers fills the spinner from the stored config and
 * preselects the entry whose portal URL matches. submitLogin maps the spinner position back into
 * dnsServers, which loadServers fills in the same order as the spinner's entries. The profile link
 * swaps in ProfileListFragment.
 */
package app.profiles

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import app.base.BaseFragment
import app.common.ConfigHolder
import app.common.LoginType
import app.common.createToast
import app.databinding.LoginBinding
import com.crystalfuturesltq2.ltq.R
import com.brabetor.api.model.DnsServer
import com.brabetor.core.common.SessionStore
import com.brabetor.core.data.UserInfo
import com.brabetor.ltq.activity.SplashActivity

class LoginFragment : BaseFragment() {

    /**
     * Assigned in onCreateView; any access before that throws because it is lateinit.
     */
    private lateinit var binding: LoginBinding
    /**
     * Kept parallel to the spinner adapter: index i here is spinner position i. It is appended to
     * only in loadServers.
     */
    private val dnsServers = mutableListOf<DnsServer>()
    /**
     * Stays empty unless arguments supply a portal URL; it is used only to preselect a spinner
     * entry.
     */
    private var selectedPortalUrl:String = ""
    private var currentUser: UserInfo ?=null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = LoginBinding.inflate(layoutInflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        currentUser = SessionStore.getUserInfo()
        binding.apply {
            serverContainer.setOnClickListener{ view ->
                openServerSpinner(binding, view)
            }
            serverContainer.requestFocus()

            // Arguments arrive from ProfileListFragment's Update menu item, which puts these four
            // keys; any missing key falls back to an empty string.
            if (arguments != null) {
                val name = arguments?.getString("name") ?: ""
                val userName = arguments?.getString("userName") ?: ""
                val password = arguments?.getString("password") ?: ""
                val portalUrl = arguments?.getString("portalUrl") ?: ""

                etName.setText(name)
                etUsername.setText(userName)
                etPassword.setText(password)
                selectedPortalUrl = portalUrl

                // Moves each cursor to the end of the prefilled text.
                etName.setSelection(etName.text.length)
                etUsername.setSelection(etUsername.text.length)
                etPassword.setSelection(etPassword.text.length)
            }

            // Must run after selectedPortalUrl is set above, because loadServers compares each
            // server against it.
            loadServers()

            tvProfile.setOnClickListener {
                showProfileList(this@LoginFragment, view)
            }

            btnLogin.setOnClickListener {
                submitLogin(binding, this@LoginFragment, view)
            }

        }


    }

    override fun consumesBackPress(): Boolean {
        return false
    }

    private fun openServerSpinner(binding: LoginBinding, view: View) {
        // Opens the spinner's dropdown, so tapping anywhere on the server row acts like tapping
        // the spinner.
        binding.spServer.performClick()
    }

    private fun showProfileList(sourceFragment: LoginFragment?, view: View) {
        val profileListFragment = ProfileListFragment()
        // No addToBackStack is called, so this replacement is not added to the back stack.
        sourceFragment?.requireActivity()?.supportFragmentManager?.beginTransaction()
            ?.replace(R.id.content, profileListFragment)
            ?.commit()
    }

    private fun submitLogin(
        binding: LoginBinding,
        sourceFragment: LoginFragment,
        view: View
    ) {
        val name = binding.etName.text.toString()
        val userName = binding.etUsername.text.toString()
        val password = binding.etPassword.text.toString()
        // No selection (e.g. an empty server list) is treated like an empty portal URL
        val portalUrl = dnsServers.getOrNull(binding.spServer.selectedItemPosition)?.portalUrl ?: ""

        if (portalUrl.isEmpty()) {
            createToast(
                sourceFragment.requireContext(),
                "INFO",
                "Please select server",
                R.drawable.ic_info
            ).show()
            return
        }


        // If any of the three text fields is empty, a toast is shown and login is not attempted.
        if (name.isEmpty() || userName.isEmpty() || password.isEmpty() || portalUrl.isEmpty()) {
            createToast(
                sourceFragment.requireContext(),
                "INFO",
                "Please enter correct data",
                R.drawable.ic_info
            ).show()
            return
        }

        (sourceFragment.activity as SplashActivity).login(
            LoginType.IS_NEW,
            name,
            userName,
            password,
            portalUrl
        )

    }

    private fun loadServers() {
        val serverNames = mutableListOf<String>()
        val storedConfig = ConfigHolder.getConfig()
        // With no config or no server list, this returns before an adapter is set. The spinner
        // then has nothing selected, and submitLogin shows "Please select server".
        val servers = storedConfig?.dnsServers ?: return
        // Example: with servers [A, B] and selectedPortalUrl equal to B's portal URL,
        // setSelection(1) is posted.
        for ((i, server) in servers.withIndex()) {
            dnsServers.add(server)
            serverNames.add(server.name)

            // Preselects the server whose portal URL matches the one passed in arguments, once the
            // adapter set below is in place (setting one drops an earlier selection).
            if (dnsServers[i].portalUrl == selectedPortalUrl) {
                binding.spServer.post { binding.spServer.setSelection(i) }
            }
        }
        // Entries are added in the same order as dnsServers, which keeps spinner positions and
        // list indexes aligned.
        val adapter = ArrayAdapter(requireContext(), R.layout.spinner_server_item, serverNames)
        binding.spServer.adapter = adapter
    }
}
