package com.garneren.mobile.android.ui.base.util.extensions

import android.widget.TextView

/** Sets the text that accessibility services read for this view instead of its own text. */
fun TextView.setAccessibilityText(text: String) {
    contentDescription = text
}
