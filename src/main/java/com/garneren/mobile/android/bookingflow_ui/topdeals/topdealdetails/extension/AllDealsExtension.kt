package com.garneren.mobile.android.bookingflow_ui.topdeals.topdealdetails.extension

import com.garneren.mobile.android.booking.feature.entity.topdeals.alldeals.AllDeals
import com.garneren.mobile.android.bookingflow_ui.topdeals.extension.toUI
import com.garneren.mobile.android.bookingflow_ui.topdeals.model.TopDealSelected
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealdetails.model.TopDealDetailed
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealdetails.model.TopDealDetails
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealdetails.model.TopDealDetailsTripDuration
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealdetails.model.TopDealTripDuration

/**
 * Extension function that keeps only the deals, prices and trip types of [AllDeals] matching the selected deal
 *
 * @receiver the [AllDeals] to filter
 * @param selectedDeal specify the country, location, trip type and cabin to keep
 *
 * @return the proper [AllDeals] related to [TopDealSelected]
 */
fun AllDeals.retrieveCurrentDeal(selectedDeal: TopDealSelected): AllDeals {
    // Both country and location codes must match; a deal that keeps no price after the cabin and
    // trip type filters is dropped later.
    val retrievedDeal = this.deals.filter { deal ->
        deal.country?.code == selectedDeal.countryCode && deal.location?.code == selectedDeal.locationCode
    }.map {
        it.copy(prices = it.prices.mapNotNull { dealPrice ->
            val filteredDealTrip = dealPrice.tripTypes.filter { tripTypes ->
                tripTypes.code.equals(selectedDeal.tripTypeCode, ignoreCase = true)
            }.run {
                dealPrice.copy(tripTypes = this)
            }

            // A price left with no matching trip type is dropped, not kept with an empty list.
            filteredDealTrip.takeIf { it.tripTypes.isNotEmpty() }
        }.filter {
            // Cabin codes match ignoring case; a price without a cabin matches only a null cabin
            // code.
            it.cabin?.code.equals(selectedDeal.cabinCode, ignoreCase = true)
        })
    }.filter { it.prices.isNotEmpty() }

    return this.copy(
        deals = retrievedDeal
    )
}

/**
 * Map [AllDeals] to a [TopDealDetailed] built from its first deal, price and trip type
 *
 * @receiver [AllDeals] to map
 * @return a [TopDealDetailed] which has all the proper value we need
 */
fun AllDeals.toUI(): TopDealDetailed {
    // Only the first deal, price and trip type are read, which relies on retrieveCurrentDeal
    // having narrowed them; with no deals every detail is null.
    val tripType = this.deals.firstOrNull()?.prices?.firstOrNull()?.tripTypes?.firstOrNull()
    val topDeal = this.deals.firstOrNull()?.toUI(this.currency)?.firstOrNull()

    // The month flag is true only for the exact, case-sensitive unit "MONTH"; any other or missing
    // unit leaves it false.
    val topDealDetails = TopDealDetails(
        topDealTripDuration = TopDealDetailsTripDuration(
            minimum = TopDealTripDuration(tripType?.minimumDuration?.duration, tripType?.minimumDuration?.unit == "MONTH"),
            maximum = TopDealTripDuration(tripType?.maximumDuration?.duration, tripType?.maximumDuration?.unit == "MONTH")
        ),
        bookBefore = tripType?.interval?.to,
        departureDate = tripType?.departureDate,
        returnDate = tripType?.returnDate,
        ticketConditionsUrl = tripType?.ticketConditionLink
    )

    return TopDealDetailed(
        topDeal = topDeal,
        details = topDealDetails,
        disclaimerText = this.disclaimer?.text
    )
}
