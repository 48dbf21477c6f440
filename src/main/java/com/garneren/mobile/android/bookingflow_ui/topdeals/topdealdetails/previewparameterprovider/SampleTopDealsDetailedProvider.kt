package com.garneren.mobile.android.bookingflow_ui.topdeals.topdealdetails.previewparameterprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.bookingflow_ui.topdeals.model.TopDeal
import com.garneren.mobile.android.bookingflow_ui.topdeals.model.TopDealPairValues
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealdetails.model.TopDealDetailed
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealdetails.model.TopDealDetails
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealdetails.model.TopDealDetailsTripDuration
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealdetails.model.TopDealTripDuration

class SampleTopDealsDetailedProvider : PreviewParameterProvider<TopDealDetailed> {

    /**
     * Read once when the provider is built, so all three dates below are the same instant and the
     * preview changes with the clock.
     */
    private val dateLong = System.currentTimeMillis()

    private val topDealDetailed = TopDealDetailed(
        topDeal = TopDeal(
            currency = "EUR",
            price = 370.99,
            country = TopDealPairValues(text = "Country", code = "FR"),
            town = TopDealPairValues(text = "Town", code = "TLS"),
            tripType = TopDealPairValues(text = "TripType", code = "RT"),
            cabin = TopDealPairValues(text = "Cabin", code = "ECO"),
            fareFamily = "Fare",
            hasPromoFare = true
        ),
        topdealDetails = TopDealDetails(
            tripDuration = TopDealDetailsTripDuration(
                departureTrip = TopDealTripDuration(days = 6, isReturn = false),
                returnTrip = TopDealTripDuration(days = 8, isReturn = true)
            ),
            departureStartDate = dateLong,
            departureEndDate = dateLong,
            returnStartDate = dateLong,
            ticketConditionsUrl = "ticketConditionsUrl"
        ),
        disclaimerText = "disclaimerText"
    )

    /**
     * Differs only in hasPromoFare, so the two previews show the promo-fare rendering alone; a
     * null topDeal would stay null.
     */
    private val topDealDetailedNoPromoFare = topDealDetailed.copy(
        topDeal = topDealDetailed.topDeal?.copy(hasPromoFare = false)
    )

    /**
     * Each entry becomes one preview, in this order: promo fare first, then without.
     */
    override val values: Sequence<TopDealDetailed> =
        sequenceOf(topDealDetailed, topDealDetailedNoPromoFare)
}
