/*
 * Lowest fare price in miles plus tax, both held as preformatted display strings.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.model

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
data class Miles(
    val formattedMiles: String,
    val formattedTax: String
) : LowestFarePrice()
