package app.widget

import android.content.Context
import android.view.View
import android.widget.PopupMenu

/** A popup menu anchored to [anchor], in the theme of [context] (the anchor's when null). */
class ThemedPopupMenu(context: Context?, anchor: View) : PopupMenu(context ?: anchor.context, anchor)
