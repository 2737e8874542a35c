package com.brabetor.ltq.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class FRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {
    /** The view holder at adapter [position], or null when it is not laid out. */
    fun b0(position: Int): ViewHolder? = findViewHolderForAdapterPosition(position)
}
