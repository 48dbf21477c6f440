package com.garneren.mobile.android.bookingflow_ui.common.extension

import com.garneren.mobile.android.bookingflow_ui.R

/**
 * Maps airline cabin class to a drawable icon.
 *
 * This extension function allows you to get the appropriate drawable resource ID
 * based on the airline cabin class (e.g., "PREMIUM", "BUSINESS", etc.).
 *
 * @return The drawable resource ID corresponding to the airline cabin class.
 */
fun String.getCabinClassDrawable(): Int = when (this) {
    "PREMIUM" -> R.drawable.d
    "BUSINESS" -> R.drawable.a
    else -> R.drawable.b
}
