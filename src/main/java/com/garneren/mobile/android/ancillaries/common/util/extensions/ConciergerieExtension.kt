/*
 * Maps a conciergerie offer's code, compared case-insensitively, to a title string resource. The
 * departure and arrival variants of each service share one title, and unknown or null codes give
 * null.
 */
package com.garneren.mobile.android.ancillaries.common.util.extensions

import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductOffer
import com.garneren.mobile.android.ui.base.R

fun ProductOffer.ConciergerieOffer.getConciergerieTitleRes(): Int? {
    return when (code?.uppercase()) {
        "ConciergerieServiceDeparture".uppercase(), "ConciergerieServiceArrival".uppercase() -> R.string.d1
        "PrivateTransferDeparture".uppercase(), "PrivateTransferArrival".uppercase() -> R.string.G
        else -> null
    }
}
