package com.garneren.mobile.android.bookingflow_ui.flightlist.extension

import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.Warning

/**
 * Returns the first warning whose code is 1313 or 1314, or null.
 */
fun List<Warning>?.findWarning(): Warning? {
    // A null list is treated as empty. When several warnings match, list order decides which one
    // is returned.
    return orEmpty().filter {
        it.code in listOf(
            1313,
            1314
        )
    }.firstNotNullOfOrNull {
        it
    }
}
