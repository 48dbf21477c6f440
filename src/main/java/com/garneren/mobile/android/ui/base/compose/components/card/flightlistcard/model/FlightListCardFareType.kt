/*
 * Maps each of the four fare types to the string resource id used as its label.
 */
package com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model

import androidx.annotation.StringRes
import com.garneren.mobile.android.ui.base.compose.R

enum class FlightListCardFareType(@StringRes val label: Int) {
    PROMO_FARE(R.string.l0),
    LOWEST_FARE(R.string.i0),
    NEGOTIATED_FARE(R.string.W),
    DEFAULT(R.string.a1);

    companion object
}
