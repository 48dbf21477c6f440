/*
 * Extracts one of a few listed offers error codes from a throwable.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.extension

import com.garneren.mobile.android.travelapi.offers.model.OffersException

/**
 * Returns null for a null or non-offers throwable, or when no listed code appears.
 */
internal fun Throwable?.findOffersErrorCode(): Int? {
    return (this as? OffersException)
        ?.errorResponse
        ?.errors
        ?.firstOrNull { error -> error.code in listOf(2614, 2602, 2606) }
        ?.code
}
