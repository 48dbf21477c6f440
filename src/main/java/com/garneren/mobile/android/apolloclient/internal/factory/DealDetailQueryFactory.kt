package com.garneren.mobile.android.apolloclient.internal.factory

import com.garneren.android.trinity.DealsDetailsQuery
import com.garneren.mobile.android.apolloclient.model.dealdetail.DateIntervals
import com.garneren.mobile.android.apolloclient.model.dealdetail.DealDetailData
import com.garneren.mobile.android.apolloclient.model.dealdetail.TravelDateConnections

/**
 * Converts the raw GraphQL [DealsDetailsQuery.DateInterval] object into a [DateIntervals] model.
 *
 * @receiver The raw data from the GraphQL response for a date interval.
 * @return A [DateIntervals] instance with start ([DateIntervals.start]) and end ([DateIntervals.end]) dates.
 */
internal fun DealsDetailsQuery.DateInterval?.toDateIntervals(): DateIntervals {
    // A null interval still yields a DateIntervals, with both start and end null.
    return DateIntervals(
        from = this?.from,
        to = this?.to
    )
}

/**
 * Converts the complete GraphQL response (`DealsDetailsQuery.Data`) into a comprehensive [DealDetailData] domain model.
 *
 * This is the main mapping function that extracts all relevant details about a flight deal
 * from the GraphQL query result and structures it clearly for use elsewhere in the application.
 *
 * @receiver The raw data from a successful [DealsDetailsQuery] response.
 * @return A complete [DealDetailData] object ready for use in the application's business logic or UI.
 */
internal fun DealsDetailsQuery.Data.toDealDetailData(): DealDetailData {
    // The receiver and its offer conditions are non-null types, so this mapping needs a successful
    // response. The booking interval below may still be absent.
    val offerConditions = this.dealsOfferConditions
    // A missing booking interval leaves both booking dates null.
    val bookingDateInterval = offerConditions.bookingDateInterval

    return DealDetailData(
        id = offerConditions.id,
        bookingDateIntervalFrom = bookingDateInterval?.from,
        bookingDateIntervalTo = bookingDateInterval?.to,
        minimumDuration = offerConditions.minimumDuration,
        minimumDurationUnit = offerConditions.minimumDurationUnit,
        maximumDuration = offerConditions.maximumDuration,
        maximumDurationUnit = offerConditions.maximumDurationUnit,
        departureDate = offerConditions.departureDate,
        returnDate = offerConditions.returnDate,
        advancePurchaseText = offerConditions.advancePurchaseText,
        advancePurchaseDuration = offerConditions.advancePurchaseDuration,
        advancePurchaseStayUnit = offerConditions.advancePurchaseStayUnit,
        travelDateConnectionList = offerConditions.travelDateConnections.map {
            // Every connection is mapped in response order, and none are filtered out.
            it.toTravelDateConnections()
        }
    )
}

/**
 * Converts a raw GraphQL [DealsDetailsQuery.TravelDateConnection] object into a [TravelDateConnections] model.
 *
 * @receiver The raw data for a travel date connection section from the GraphQL response.
 * @return A [TravelDateConnections] instance containing the connection ID and its associated intervals.
 */
internal fun DealsDetailsQuery.TravelDateConnection.toTravelDateConnections(): TravelDateConnections {
    // Intervals keep their response order, and each maps one-to-one.
    return TravelDateConnections(
        connectionId = this.connectionId,
        dateIntervalList = this.dateIntervals.map {  it.toDateIntervals() }
    )
}
