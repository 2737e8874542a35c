package app.common

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Puts [horizontal] pixels left and right of each item and [vertical] above and below it. */
class SpacingItemDecoration(private val horizontal: Int, private val vertical: Int = horizontal) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) =
        outRect.set(horizontal, vertical, horizontal, vertical)
}
