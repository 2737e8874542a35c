package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import com.brabetor.ltq.view.FRecyclerView
import com.crystalfuturesltq2.ltq.R

/** Inflates [layout] as a binding's root, added to [parent] when [attach] is set. */
fun inflateRoot(inflater: LayoutInflater, layout: Int, parent: ViewGroup?, attach: Boolean): View =
    inflater.inflate(layout, parent, false).also { if (attach) parent!!.addView(it) }

class LoginBinding(val root: View) {
    val serverContainer: View = root.findViewById(R.id.serverContainer)
    val spServer: Spinner = root.findViewById(R.id.spServer)
    val etName: EditText = root.findViewById(R.id.etName)
    val etUsername: EditText = root.findViewById(R.id.etUsername)
    val etPassword: EditText = root.findViewById(R.id.etPassword)
    val tvProfile: TextView = root.findViewById(R.id.tvProfile)
    val btnLogin: Button = root.findViewById(R.id.btnLogin)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            LoginBinding(inflateRoot(inflater, R.layout.login, parent, attach))
    }
}

class ProfileListBinding(val root: View) {
    val rvProfiles: FRecyclerView = root.findViewById(R.id.rvProfiles)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            ProfileListBinding(inflateRoot(inflater, R.layout.profile_list, parent, attach))
    }
}

class ProfileItemBinding(val root: View) {
    val ivIcon: ImageView = root.findViewById(R.id.ivIcon)
    val tvName: TextView = root.findViewById(R.id.tvName)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            ProfileItemBinding(inflateRoot(inflater, R.layout.profile_item, parent, attach))
    }
}
