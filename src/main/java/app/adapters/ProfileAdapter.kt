/*
 * Shows profiles in a ListAdapter whose inflation and binding are supplied by the caller, so one
 * adapter fits any screen that passes them in. New lists arrive through submitList and are diffed
 * with SameProfile.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ProfileItemBinding
import com.brabetor.core.data.Profile

class ProfileAdapter(
    private val inflate: (LayoutInflater, ViewGroup, Boolean) -> ProfileItemBinding,
    private val bind: ProfileItemBinding.(Int, Profile) -> Unit
) : ListAdapter<Profile, ProfileAdapter.Holder>(SameProfile) {

    class Holder(val binding: ProfileItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(inflate(LayoutInflater.from(parent.context), parent, false))

    /**
     * bind runs as an extension on the holder's binding and receives the position and the profile
     * at it.
     */
    override fun onBindViewHolder(holder: Holder, position: Int) = holder.binding.bind(position, getItem(position))

    private object SameProfile : DiffUtil.ItemCallback<Profile>() {
        /**
         * Profile is a data class, so both checks compare all four fields, and an edited profile
         * is diffed as one item removed and another inserted.
         */
        override fun areItemsTheSame(oldItem: Profile, newItem: Profile) = oldItem == newItem
        override fun areContentsTheSame(oldItem: Profile, newItem: Profile) = oldItem == newItem
    }
}
