/*
 * A popup menu that takes the anchor's context when none is given.
 */
package app.widget

import android.content.Context
import android.view.View
import android.widget.PopupMenu

class ThemedPopupMenu(context: Context?, anchor: View) : PopupMenu(context ?: anchor.context, anchor)
