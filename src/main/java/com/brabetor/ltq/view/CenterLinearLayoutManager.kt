package com.brabetor.ltq.view

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Scrolls so that the child asking to be shown, the focused one, sits in the middle. */
class CenterLinearLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    override fun requestChildRectangleOnScreen(
        parent: RecyclerView, child: View, rect: Rect, immediate: Boolean, focusedChildVisible: Boolean
    ): Boolean {
        val dx = if (canScrollHorizontally()) (child.left + child.right - width) / 2 else 0
        val dy = if (canScrollVertically()) (child.top + child.bottom - height) / 2 else 0
        if (dx == 0 && dy == 0) return false
        if (immediate) parent.scrollBy(dx, dy) else parent.smoothScrollBy(dx, dy)
        return true
    }
}
