package com.garneren.mobile.android.ui.base.util.extensions

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Applies a bottom padding to [bottomView],
 * adjusting its padding to account for the system bars (like the navigation bar).
 * The other paddings are set to 0.
 *
 * This ensures that bottom
 * content remains visible above system bars by setting
 * appropriate padding.
 *
 * The [applyBottomInsets] is invoked to handle and apply the actual
 * inset logic; the [androidx.core.view.WindowInsetsCompat] are passed on unconsumed.
 *
 */
fun applyBottomEdgeToEdge(bottomView: View) {
    // Replaces any insets listener already set on bottomView.
    ViewCompat.setOnApplyWindowInsetsListener(bottomView, ::applyBottomInsets)
}

private fun applyBottomInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
    val systemBars = insets.getInsets(
        WindowInsetsCompat.Type.systemBars()
    )
    // Left, top and right padding become 0, dropping any layout padding.
    v.setPadding(0, 0, 0, systemBars.bottom)

    // Returned unconsumed, so child views still receive the insets.
    return insets
}

/**
 * Applies a padding top to [topView],
 * adjusting its padding to account for the status bar and consuming the windows
 * insets. The other paddings are set to 0.
 * This ensures that top
 * content remains visible below the status bar by setting
 * appropriate padding.
 * [applyTopInsets] is invoked to handle and apply the actual
 * inset logic and consume the [WindowInsetsCompat]
 *
 */
fun applyTopEdgeToEdge(topView: View) {
    ViewCompat.setOnApplyWindowInsetsListener(topView, ::applyTopInsets)
}

private fun applyTopInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
    val systemBars = insets.getInsets(
        WindowInsetsCompat.Type.statusBars()
    )
    // Only the status bar height is used; navigation bar insets are ignored.
    v.setPadding(0, systemBars.top, 0, 0)

    // Consuming stops the insets from reaching child views of v.
    return WindowInsetsCompat.CONSUMED
}
