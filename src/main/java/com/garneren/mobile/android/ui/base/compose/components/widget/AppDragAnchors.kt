/*
 * Names the two drag anchor positions, CENTER and END, for swipeable widgets.
 */
package com.garneren.mobile.android.ui.base.compose.components.widget

internal enum class AppDragAnchors {
    CENTER, END
}
