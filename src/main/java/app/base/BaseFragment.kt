package app.base

import androidx.fragment.app.Fragment
import app.update.UpdateActivity
import com.brabetor.core.common.SessionStore
import com.brabetor.ltq.activity.HomeActivity

open class BaseFragment : Fragment() {
    /** Whether the back key goes to [onBackPressed]. */
    open fun consumesBackPress() = true

    /** False lets the activity handle the back key. */
    open fun onBackPressed() = false

    fun showProgress(text: String) = (activity as? UpdateActivity)?.showProgress(text)

    fun hideProgress() = (activity as? UpdateActivity)?.hideProgress()

    fun homeActivity() = activity as? HomeActivity

    fun loadUserInfo() = SessionStore.getUserInfo()

    fun loadServerInfo() = SessionStore.getServerInfo()
}
