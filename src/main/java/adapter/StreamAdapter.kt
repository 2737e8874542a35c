/*
 * Shows a fixed list of streams as plain focusable text rows and hands each click to a callback
 * the caller can replace. The rows are built in code, not inflated, so every holder's item view is
 * the TextView that onBindViewHolder casts to.
 */
package adapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brabetor.core.data.Stream
import com.crystalfuturesltq2.ltq.R

class StreamAdapter(private val streams: List<Stream>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Starts as a no-op, so clicks made before setOnItemClickListener do nothing.
     */
    private var onItemClick: (Stream, Int) -> Unit = { _, _ -> }

    fun setOnItemClickListener(listener: (Stream, Int) -> Unit) {
        onItemClick = listener
    }

    override fun getItemCount() = streams.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        TextView(parent.context).apply {
            setPadding(24, 16, 24, 16)
            isFocusable = true
            setBackgroundResource(R.drawable.item_background)
        }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = streams[position].name
        // The listener is set again on every bind, so a recycled row reports the stream it shows
        // now.
        holder.itemView.setOnClickListener { onItemClick(streams[position], position) }
    }
}
