/*
 * Supplies Compose preview data for the Top Deal details screen. It builds one fully populated
 * TopDealDetailed and a copy without the promo fare, then exposes both as a two-element sequence.
 */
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
     * This is read once, when the provider is built, so the departure, return and book-before
     * dates all show the same moment and change between preview runs.
     */
    private val dateLong = System.currentTimeMillis()

    /**
     * The minimum duration (6, not a month interval) and the maximum duration (8, a month
     * interval) use different units, so one preview covers both values of the interval flag.
     */
    private val topDealDetailed = TopDealDetailed(
        topDeal = TopDeal(
            currency = "EUR",
            price = 370.99,
            country = TopDealPairValues(name = "Country", code = "FR"),
            city = TopDealPairValues(name = "Town", code = "TLS"),
            tripType = TopDealPairValues(name = "TripType", code = "RT"),
            cabinClass = TopDealPairValues(name = "Cabin", code = "ECO"),
            fareType = "Fare",
            isPromoFare = true
        ),
        details = TopDealDetails(
            topDealTripDuration = TopDealDetailsTripDuration(
                minimum = TopDealTripDuration(duration = 6, isMonthInterval = false),
                maximum = TopDealTripDuration(duration = 8, isMonthInterval = true)
            ),
            departureDate = dateLong,
            returnDate = dateLong,
            bookBefore = dateLong,
            ticketConditionsUrl = "ticketConditionsUrl"
        ),
        disclaimerText = "disclaimerText"
    )

    /**
     * Differs only in isPromoFare, so the two previews show the promo-fare rendering alone; a
     * null topDeal would stay null.
     */
    private val topDealDetailedNoPromoFare = topDealDetailed.copy(
        topDeal = topDealDetailed.topDeal?.copy(isPromoFare = false)
    )

    /**
     * Preview tooling renders one preview per element, so the promo-fare variant appears first and
     * the non-promo variant appears second.
     */
    override val values: Sequence<TopDealDetailed> =
        sequenceOf(topDealDetailed, topDealDetailedNoPromoFare)
}
