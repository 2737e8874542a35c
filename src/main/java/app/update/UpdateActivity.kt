/*
 * Keeps at most one progress dialog per activity and dismisses it on destroy, so no dialog is left
 * showing after the activity is gone.
 */
package app.update

import android.app.ProgressDialog
import androidx.appcompat.app.AppCompatActivity
import app.base.BaseFragment
import com.crystalfuturesltq2.ltq.R

/** The base activity: progress, and the back key offered to the fragment in R.id.content. */
open class UpdateActivity : AppCompatActivity() {
    private var progress: ProgressDialog? = null

    fun showProgress(text: String) {
        // Dismissing first keeps a single dialog open when showProgress is called twice.
        hideProgress()
        progress = ProgressDialog.show(this, null, text)
    }

    fun hideProgress() {
        progress?.dismiss()
        progress = null
    }

    override fun onDestroy() {
        hideProgress()
        super.onDestroy()
    }

    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.content) as? BaseFragment
        // super runs when R.id.content holds no BaseFragment, when the fragment declines the key,
        // or when its onBackPressed returns false.
        if (fragment?.consumesBackPress() != true || !fragment.onBackPressed()) super.onBackPressed()
    }
}
