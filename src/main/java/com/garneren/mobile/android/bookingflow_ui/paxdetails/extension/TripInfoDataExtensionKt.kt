/*
 * Builds the booking search header from trip info, taking the destination code and name from the
 * first connection.
 */
package com.garneren.mobile.android.bookingflow_ui.paxdetails.extension

import com.garneren.mobile.android.bookingflow_ui.bookingdetails.model.EntryPoint
import com.garneren.mobile.android.bookingflow_ui.common.model.BookingSearchHeaderData
import com.garneren.mobile.android.bookingflow_ui.paxdetails.model.TripInfoData
import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.ItineraryType

/**
 * A null receiver or an empty connection list still yields a header: isUm false, an empty IATA
 * code, a dash label from orDash, and tripType RETURN.
 */
fun TripInfoData?.toBookingSearchHeaderData(entryPoint: EntryPoint): BookingSearchHeaderData {
    val isUmFlow = this?.isUmFlow == true
    return BookingSearchHeaderData(
        isUm = isUmFlow,
        destinationIataCode = this?.connectionList?.firstOrNull()?.destinationCityCode.orEmpty(),
        destinationLabel = this?.connectionList?.firstOrNull()?.destinationName.orDash(),
        tripType = this?.tripType ?: ItineraryType.RETURN,
        entryPoint = entryPoint
    )
}
