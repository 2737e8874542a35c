/*
 * Binding for the VOD detail layout, giving the detail screen typed access to its images, title
 * and info text, rating, plot, buttons and related list; any id absent from fragment_vod_detail
 * makes construction throw.
 */
package databinding

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.databinding.BindingInflater
import com.crystalfuturesltq2.ltq.R

class FragmentVodDetailBinding(val root: View) {
    val imgBackground: ImageView = root.findViewById(R.id.imgBackground)
    val imgCover: ImageView = root.findViewById(R.id.imgCover)
    val imgPoster: ImageView = root.findViewById(R.id.imgPoster)
    val txtTitle: TextView = root.findViewById(R.id.txtTitle)
    val txtInfo: TextView = root.findViewById(R.id.txtInfo)
    val ratingBar: RatingBar = root.findViewById(R.id.ratingBar)
    val txtPlot: TextView = root.findViewById(R.id.txtPlot)
    val btnBack: View = root.findViewById(R.id.btnBack)
    val btnPlay: View = root.findViewById(R.id.btnPlay)
    val btnTrailer: View = root.findViewById(R.id.btnTrailer)
    /**
     * Typed as ImageButton rather than View, which exposes the drawable that the tests read for
     * the favourite state.
     */
    val btnFavorite: ImageButton = root.findViewById(R.id.btnFavorite)
    /**
     * Holds the related streams, whose first child the tests click to reload the screen.
     */
    val rvRelated: RecyclerView = root.findViewById(R.id.rvRelated)

    companion object : BindingInflater<FragmentVodDetailBinding>(R.layout.fragment_vod_detail, ::FragmentVodDetailBinding)
}
