package com.garneren.mobile.android.booking.feature.model.flightlist.extension

import com.garneren.mobile.android.booking.feature.model.flightlist.FlightInformation
import com.garneren.mobile.android.booking.feature.model.flightlist.FlightListItem
import com.garneren.mobile.android.booking.feature.model.flightlist.util.FlightListUtil
import com.garneren.mobile.android.travelapi.offers.model.offers.available_offers.response.Connection
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.ConnectionProduct
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.FlightProduct
import java.time.LocalDateTime

/**
 * Retrieves the ConnectionProduct at [index] of the FlightProduct, or null if the index is null or out of range.
 */
fun FlightProduct.findConnectionProduct(index: Int?): ConnectionProduct? {
    // A null index returns null without any lookup.
    return index?.let { this.connections.getOrNull(it) }
}

/**
 * Converts FlightInformation into a FlightListItem, a display ready representation.
 * Extracts flight metadata such as stations, times, duration, carrier info and cabin class.
 * If no ConnectionProduct is found for the given connection index, a default empty one is used as fallback.
 *
 * @param availableCabinClasses List of available cabin classes for this specific flight offer.
 * @return A [FlightListItem] suitable for UI rendering
 */
fun FlightInformation.toFlightListItem(
    availableCabinClasses: List<String>
): FlightListItem {
    val connection: Connection = this.connection
    // With the empty fallback, the premium cabin check below still runs, using default product
    // values.
    val connectionProduct = this.flightProduct.findConnectionProduct(connectionIndex) ?: ConnectionProduct()

    // These can be null and are passed to the formatters as they are.
    val departureDateTime: LocalDateTime? = FlightListUtil.getDepartureDateTime(connection)
    val arrivalDateTime: LocalDateTime? = FlightListUtil.getArrivalDateTime(connection)

    return FlightListItem(
        outboundTime = FlightListUtil.formatTime(departureDateTime),
        inboundTime = FlightListUtil.formatTime(arrivalDateTime),
        transfers = FlightListUtil.getStopoverStationCodes(connection),
        outboundIATACode = FlightListUtil.getDepartureStationCode(connection),
        inboundIATACode = FlightListUtil.getArrivalStationCode(connection),
        flightDuration = connection.duration,
        outboundDateText = FlightListUtil.formatDate(departureDateTime),
        inboundDateDifferenceInDays = connection.dateVariation ?: 0,
        airlineCode = FlightListUtil.getCarrierCode(connection),
        airlineName = FlightListUtil.getCarrierName(connection),
        numberOfDistinctAirlines = FlightListUtil.getCarrierCodesAndNames(connection).size,
        flightNumber = FlightListUtil.getFirstMarketingFlightLabel(connection),
        cabinClassDifference = FlightListUtil.hasPremiumCabinOperatingFlight(connectionProduct, connection),
        flightInformation = this,
        averageRating = FlightListUtil.getAverageRating(connection),
        co2Compensation = FlightListUtil.hasCo2Compensation(connection),
        travelCorridor = FlightListUtil.hasTravelCorridor(connection),
        orderedCabinClasses = availableCabinClasses,
        isSeatMapEligible = FlightListUtil.hasFlaggedSegment(connection)
    )
}
