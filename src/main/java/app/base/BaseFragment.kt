package app.base

import androidx.fragment.app.Fragment
import app.update.UpdateActivity
import com.brabetor.core.common.SessionStore
import com.brabetor.ltq.activity.HomeActivity

open class BaseFragment : Fragment() {
    /** Whether the back key goes to [onBackPressed] first. */
    open fun consumesBackPress() = true

    /** Handles the back key; false lets the activity handle it. */
    open fun onBackPressed() = false

    fun showProgress(text: String) = (activity as? UpdateActivity)?.showProgress(text)

    fun hideProgress() = (activity as? UpdateActivity)?.hideProgress()

    fun homeActivity() = activity as? HomeActivity

    fun loadUserInfo() = SessionStore.getUserInfo()

    fun loadServerInfo() = SessionStore.getServerInfo()
}
