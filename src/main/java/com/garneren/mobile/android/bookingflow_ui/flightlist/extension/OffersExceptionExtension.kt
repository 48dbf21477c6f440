/*
 * Builds a message string for an offers error.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.extension

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.offers.model.OffersException

internal fun OffersException.toErrorMessage(): String {
    val nestedMessage = this.errorResponse?.errors
        ?.firstOrNull { it.name.isNotNullOrEmpty() }
        ?.name

    // Lowercases the first named nested error; without one, the numeric code becomes the text.
    return nestedMessage?.lowercase() ?: this.code.toString()
}
