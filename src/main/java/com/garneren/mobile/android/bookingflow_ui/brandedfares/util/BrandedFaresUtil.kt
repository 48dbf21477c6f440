package com.garneren.mobile.android.bookingflow_ui.brandedfares.util

import androidx.annotation.StringRes
import com.garneren.mobile.android.bookingflow_ui.R
import com.garneren.mobile.android.bookingflow_ui.flightlist.model.FlightListParameters

/**
 * Index 0 and 1 map to header texts. Any other index yields 0, which is not a valid resource ID,
 * so callers must check before resolving it.
 */
@StringRes
fun FlightListParameters.getBrandedFaresStringRes(): Int {
    val headerDescriptionRes =
        when (connectionIndex) {
            0 -> R.string.branded_fares_header_description_first
            1 -> R.string.branded_fares_header_description_second
            else -> 0
        }
    return headerDescriptionRes
}
