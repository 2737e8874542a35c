/*
 * Each binding class looks up its views by id once, in its constructor, and its companion extends
 * BindingInflater, so callers write LoginBinding.inflate(inflater, parent) and get the right
 * layout. A missing id throws while the binding is built, since findViewById's null lands in a
 * non-null field.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import com.brabetor.ltq.view.FRecyclerView
import com.crystalfuturesltq2.ltq.R

open class BindingInflater<B>(private val layout: Int, private val bind: (View) -> B) {
    /**
     * The view is always inflated unattached so layout params still come from parent; attach then
     * adds it by hand, which needs a non-null parent.
     */
    fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false): B =
        bind(inflater.inflate(layout, parent, false).also { if (attach) parent!!.addView(it) })
}

class LoginBinding(val root: View) {
    val serverContainer: View = root.findViewById(R.id.serverContainer)
    val spServer: Spinner = root.findViewById(R.id.spServer)
    val etName: EditText = root.findViewById(R.id.etName)
    val etUsername: EditText = root.findViewById(R.id.etUsername)
    val etPassword: EditText = root.findViewById(R.id.etPassword)
    val tvProfile: TextView = root.findViewById(R.id.tvProfile)
    val btnLogin: View = root.findViewById(R.id.btnLogin)

    /**
     * The constructor reference lets the shared inflate return a LoginBinding without a cast.
     */
    companion object : BindingInflater<LoginBinding>(R.layout.login, ::LoginBinding)
}

class ProfileListBinding(val root: View) {
    val rvProfiles: FRecyclerView = root.findViewById(R.id.rvProfiles)

    companion object : BindingInflater<ProfileListBinding>(R.layout.profile_list, ::ProfileListBinding)
}

class ProfileItemBinding(val root: View) {
    val ivIcon: ImageView = root.findViewById(R.id.ivIcon)
    val tvName: TextView = root.findViewById(R.id.tvName)

    companion object : BindingInflater<ProfileItemBinding>(R.layout.profile_item, ::ProfileItemBinding)
}
