/*
 * RecyclerView types for focus-driven lists; FRecyclerView adds nothing to RecyclerView beyond a
 * type of its own for layouts.
 */
package com.brabetor.ltq.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class FRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs)

/** Scrolls the focused child to the middle of a horizontal list. */
class CenterLinearLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    override fun requestChildRectangleOnScreen(
        parent: RecyclerView, child: View, rect: Rect, immediate: Boolean, focusedChildVisible: Boolean
    ): Boolean {
        // Distance from the list's centre to the child's: a child from 400 to 600 in an 800-wide
        // list gives (1000 - 800) / 2 = 100, and scrolling by 100 centres it.
        val dx = (child.left + child.right - width) / 2
        if (immediate) parent.scrollBy(dx, 0) else parent.smoothScrollBy(dx, 0)
        // Reports whether a scroll was requested, so a centred child gives false.
        return dx != 0
    }
}
