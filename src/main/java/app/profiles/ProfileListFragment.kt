/*
 * Shows saved profiles in a horizontal list that ends with an "Add" entry. Profile changes flow
 * from a change listener on SessionStore.getProfiles() into onProfilesChanged, which submits a
 * frozen copy of the results plus the placeholder to the adapter. Tapping a profile stores it as
 * the current user and calls SplashActivity.login with LoginType.IS_OLD. Tapping Add, or choosing
 * Update from the long-press menu, opens LoginFragment; Delete removes the profile. The listener
 * is added in onViewCreated and removed in onDestroyView.
 */
package app.profiles

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ProfileAdapter
import app.auth.AuthManager
import app.base.BaseFragment
import app.common.LoginType
import app.common.SpacingItemDecoration
import app.databinding.ProfileItemBinding
import app.databinding.ProfileListBinding
import app.widget.ThemedPopupMenu
import com.crystalfuturesltq2.ltq.R
import com.brabetor.core.common.SessionStore
import com.brabetor.core.data.Profile
import com.brabetor.core.data.UserInfo
import com.brabetor.ltq.activity.SplashActivity
import com.brabetor.ltq.view.CenterLinearLayoutManager
import com.brabetor.ltq.view.FRecyclerView
import io.realm.OrderedCollectionChangeSet
import io.realm.RealmResults

class ProfileListFragment : BaseFragment()  {

    private lateinit var binding: ProfileListBinding
    /**
     * Created on the first getAdapter call and reused afterwards. The lambda fills each row from
     * its profile and wires up the row's click handlers.
     */
    private val adapterLazy = lazy {
        ProfileAdapter(ProfileItemBinding::inflate) { _, profile ->
            if (profile.name == "Add") {
                ivIcon.setImageResource(R.drawable.ic_add)
                tvName.text = "Add Profile"
            } else {
                ivIcon.setImageResource(R.drawable.ic_person)
                tvName.text = profile.name
            }

            root.setOnClickListener(
                View.OnClickListener {
                    if (profile.name == "Add") {
                        val loginFragment = LoginFragment()
                        requireActivity().supportFragmentManager.beginTransaction()
                            .replace(R.id.content, loginFragment).commit()
                    } else {
                        // When the stored user's username or password differs from this profile's,
                        // AuthManager.clearSession runs before the switch; matching credentials
                        // skip it.
                        val currentUser = SessionStore.getUserInfo()
                        if (currentUser.username != profile.userName || currentUser.password != profile.password) {
                            AuthManager.clearSession()
                        }
                        // Stores a fresh UserInfo with the profile's four values before login is
                        // called.
                        val currentUserInfo = UserInfo()
                        currentUserInfo.name = profile.name
                        currentUserInfo.username = profile.userName
                        currentUserInfo.password = profile.password
                        currentUserInfo.portalUrl = profile.portalUrl
                        SessionStore.setUserInfo(currentUserInfo)
                        (activity as SplashActivity).login(
                            LoginType.IS_OLD,
                            profile.name,
                            profile.userName,
                            profile.password,
                            profile.portalUrl
                        )
                    }
                })
            root.setOnLongClickListener {
                // A long press on the placeholder is consumed without showing a menu.
                if (profile.name == "Add") {
                    return@setOnLongClickListener true
                }
                val popupMenu = ThemedPopupMenu(this@ProfileListFragment.context, it)
                // Item ids 1 and 2 are the values matched in the when block below.
                popupMenu.menu.add(0, 1, 1, "Update")
                popupMenu.menu.add(0, 2, 2, "Delete Profile")
                popupMenu.setOnMenuItemClickListener { menuItem: MenuItem ->
                    when (menuItem.itemId) {
                        1 -> {
                            val loginFragment = LoginFragment()
                            // These keys must match the ones LoginFragment reads in onViewCreated.
                            val bundle = Bundle()
                            bundle.putString("name", profile.name)
                            bundle.putString("userName", profile.userName)
                            bundle.putString("password", profile.password)
                            bundle.putString("portalUrl", profile.portalUrl)
                            loginFragment.arguments = bundle
                            requireActivity().supportFragmentManager.beginTransaction()
                                .replace(R.id.content, loginFragment).commit()
                        }

                        2 -> {
                            deleteProfile(this@ProfileListFragment, profile)
                        }
                    }
                    // Every menu item, including unmatched ids, is reported as handled.
                    return@setOnMenuItemClickListener true
                }

                popupMenu.show()
                return@setOnLongClickListener true
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ProfileListBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // The adapter receives its list only through this listener, via onProfilesChanged.
        SessionStore.getProfiles()
            .addChangeListener { results: RealmResults<Profile>, changeSet: OrderedCollectionChangeSet? -> this.onProfilesChanged(this, results, changeSet) }

        val rvProfiles = binding.rvProfiles
        rvProfiles.layoutManager = CenterLinearLayoutManager(rvProfiles.context, RecyclerView.HORIZONTAL, false)
        // Posted to the next animation frame so row 0 has a chance to be laid out before focus is
        // requested.
        rvProfiles.postOnAnimation { this.focusFirstItem(rvProfiles) }
        rvProfiles.addItemDecoration(SpacingItemDecoration(rvProfiles.resources.getDimensionPixelSize(R.dimen._3sdp)))
        rvProfiles.adapter = getAdapter()

    }

    override fun onDestroyView() {
        // Removes the change listeners on the profiles results before the view goes away.
        SessionStore.getProfiles().removeAllChangeListeners()
        super.onDestroyView()
    }

    // Removes the profile and clears the stored user
    private fun removeProfile(profile: Profile?) {
        SessionStore.deleteProfile(profile)
        // Replaces the stored user with an all-empty UserInfo, whichever profile was deleted.
        SessionStore.setUserInfo(UserInfo("", "", "", ""))
    }

    private fun deleteProfile(profileListFragment: ProfileListFragment, profile: Profile?) {
        profileListFragment.removeProfile(profile)
    }

    /**
     * Reading value builds the adapter on first use; later calls return the same instance.
     */
    private fun getAdapter(): ProfileAdapter {
        return this@ProfileListFragment.adapterLazy.value
    }

    private fun onProfilesChanged(
        profileListFragment: ProfileListFragment,
        results: RealmResults<Profile>,
        changeSet: OrderedCollectionChangeSet?
    ) {
        val profileAdapter = profileListFragment.getAdapter()
        val validItems = mutableListOf<Profile>()
        // freeze() gives an unchanging snapshot, and each profile is copied into a new list.
        // Example: two stored profiles produce a three-item list, with "Add" last.
        for (profile in results.freeze()) {
            validItems.add(profile)
        }
        // Trailing placeholder entry that opens the login form
        validItems.add(Profile("Add", "", "", ""))
        profileAdapter.submitList(validItems)
    }

    private fun focusFirstItem(rv: FRecyclerView) {
        // Returns null when row 0 has no view holder yet, and the safe calls then skip focusing.
        val firstHolder = rv.findViewHolderForAdapterPosition(0)
        firstHolder?.itemView?.requestFocus() }
}
