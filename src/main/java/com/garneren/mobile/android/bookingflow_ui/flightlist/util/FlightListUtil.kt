/*
 * Turns booking-flow state and offer data into display strings for the flight list screen.
 * createSummaryState walks each already-chosen connection in BookingFlowState and builds one
 * summary row of airports, formatted date and times, and a price pair picked by flow type. The
 * other helpers are independent and stateless: they join stopover names, split disclaimer pairs
 * into highlighted and regular lists, join carrier codes, and check experiment variation keys
 * against the sets declared alongside this object.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.util

import com.garneren.mobile.android.booking.feature.extension.formatMiles
import com.garneren.mobile.android.booking.feature.extension.formatPrice
import com.garneren.mobile.android.booking.feature.extension.formatTaxDetails
import com.garneren.mobile.android.booking.feature.model.FlowType
import com.garneren.mobile.android.booking.feature.model.flightlist.state.FlightListSummaryConnectionItem
import com.garneren.mobile.android.booking.feature.model.flightlist.state.FlightListSummaryState
import com.garneren.mobile.android.booking.feature.state.BookingFlowState
import com.garneren.mobile.android.booking.feature.state.ConnectionState
import com.garneren.mobile.android.bookingflow_ui.airportlist.extension.nonBlankName
import com.garneren.mobile.android.bookingflow_ui.flightlist.constants.highlightedDisclaimerKeys
import com.garneren.mobile.android.bookingflow_ui.flightlist.model.Disclaimers
import com.garneren.mobile.android.common.util.enums.AppDateFormatType
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.feature.referencedata.domain.model.Stopover
import com.garneren.mobile.android.travelapi.offers.model.offers.available_offers.response.Connection
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.Segment
import com.garneren.mobile.android.ui.base.R
import java.time.LocalDateTime

/**
 * Util object allowing to compute and format flight list data elements
 */
internal object FlightListUtil {

    /**
     * Builds one FlightListSummaryConnectionItem per index from 0 until connectionCount, including
     * indices with no stored state, which yield a row of empty strings and a day difference of 0.
     */
    fun createSummaryState(
        appDateFormatter: AppDateFormatter,
        bookingFlowState: BookingFlowState,
        connectionCount: Int,
    ): FlightListSummaryState = FlightListSummaryState(
        searchType = bookingFlowState.searchType,
        previousSelectedFlights = buildList {
            repeat(connectionCount) { connectionIndex ->
                val connectionState: ConnectionState? = bookingFlowState.connectionStateMap[connectionIndex]
                val connection: Connection? = connectionState?.flightInformation?.connection

                val upsellConnection = connectionState?.selectedUpsellProduct?.connections?.getOrNull(
                    connectionIndex
                )

                val firstSegment: Segment? = connection?.segments?.firstOrNull()
                val lastSegment = connection?.segments?.lastOrNull()

                val departureAirportCode = firstSegment?.origin?.code.orEmpty()
                val arrivalAirportCode = lastSegment?.destination?.code.orEmpty()

                // LocalDateTime.parse expects an ISO-8601 local date-time string and throws
                // DateTimeParseException otherwise, so a malformed segment time fails the whole
                // summary.
                val departureDateTime = firstSegment?.departureDateTime?.let { LocalDateTime.parse(it) }
                val lastArrivalDateTime = lastSegment?.arrivalDateTime?.let { LocalDateTime.parse(it) }

                // A formatter result of "-" is treated like a missing value and becomes an empty
                // string.
                val departureDate = departureDateTime?.let {
                    appDateFormatter.formatLocalDateTime(
                        it,
                        AppDateFormatType.ShortDayMonth
                    )
                }.takeIf { it != "-" }.orEmpty()

                val departureTime = departureDateTime?.let {
                    appDateFormatter.formatLocalDateTime(
                        it,
                        AppDateFormatType.Time
                    )
                }.takeIf { it != "-" }.orEmpty()

                val arrivalTime = lastArrivalDateTime?.let {
                    appDateFormatter.formatLocalDateTime(
                        it,
                        AppDateFormatType.Time
                    )
                }.takeIf { it != "-" }.orEmpty()

                // Both sides are always joined, so a missing departure time with an arrival time
                // of 14:30 gives " - 14:30".
                val timeRange = "$departureTime - $arrivalTime"

                // Used as an expression with no else branch, this when must cover every FlowType,
                // so a new flow type needs a branch here before it compiles.
                val priceInformation = when (bookingFlowState.flowType) {
                    // The miles branch returns miles as the main price and formatted taxes as the
                    // second text; other flows put the formatted money price first and leave taxes
                    // empty.
                    FlowType.ABT -> {
                        val mainPrice = upsellConnection?.priceInMiles?.let { miles ->
                            miles.formatMiles(true)
                        }.orEmpty()

                        val taxDetails = upsellConnection?.taxDetails?.let { taxes ->
                            taxes.formatTaxDetails()
                        }.orEmpty()

                        Pair(mainPrice, taxDetails)
                    }

                    FlowType.EBT,
                    FlowType.DOCT,
                    FlowType.SUB,
                    FlowType.UM,
                    FlowType.UM_OPTIONAL -> {
                        val price = upsellConnection?.price?.let { price ->
                            price.formatPrice()
                        }

                        Pair(price.orEmpty(), "")
                    }
                }

                val mainPriceText = priceInformation.first
                val taxDetailsText = priceInformation.second

                add(
                    FlightListSummaryConnectionItem(
                        origin = departureAirportCode,
                        destination = arrivalAirportCode,
                        outboundDate = departureDate,
                        flightTimeDetails = timeRange,
                        differenceInDays = connection?.dateVariation ?: 0,
                        price = mainPriceText,
                        taxes = taxDetailsText,
                    )
                )
            }
        }
    )

    /**
     * Null stopovers and those whose nonBlankName is null are dropped before joining, so from
     * Paris and to Rome gives "Paris → Rome", and a null from gives just "Rome".
     */
    fun joinStopovers(
        from: Stopover? = null,
        to: Stopover? = null,
        commaSeparated: Boolean = false,
    ): String =
        listOfNotNull(from, to)
            .mapNotNull { it.nonBlankName }
            .joinToString(if (commaSeparated) ", " else " → ")

    /**
     * Each pair's first value is the key used for highlighting and its second is the text shown.
     */
    fun List<Pair<String, String>>.buildDisclaimers(
        stringProvider: StringProvider,
        isRechetable: Boolean
    ): Disclaimers {

        // partition keeps the input order within each of the two lists.
        val (disclaimersToHighlight, disclaimers) = partition {
            it.first in highlightedDisclaimerKeys()
        }

        // The string is fetched on every call but is added only when isRechetable is true.
        val rechetageTitle = stringProvider.getString(R.string.k0)

        // When isRechetable is true, the fetched title is placed first in the regular list, ahead
        // of the non-highlighted texts.
        return Disclaimers(
            disclaimersToHighlight.map { it.second },
            listOfNotNull(rechetageTitle.takeIf { isRechetable }) + disclaimers.map { it.second }
        )
    }

    /**
     * Segments with no marketing carrier code, or an empty one, are skipped, so segments coded AF,
     * none and KL give "AF;KL", and null segments give "".
     */
    fun getMarketingCarrierCodes(connection: Connection): String {
        val carrierCodes = connection.segments
            .orEmpty()
            .mapNotNull { segment ->
                segment.marketingFlight
                    ?.carrier
                    ?.code
                    ?.takeIf { it.isNotEmpty() }
            }

        return carrierCodes.joinToString(";")
    }

    /**
     * Operating codes are read through each segment's marketingFlight, so a segment without a
     * marketingFlight adds nothing here either.
     */
    fun getOperatingCarrierCodes(connection: Connection): String {
        val carrierCodes = connection.segments
            .orEmpty()
            .mapNotNull { segment ->
                segment.marketingFlight
                    ?.operatingFlight
                    ?.carrier
                    ?.code
                    ?.takeIf { it.isNotEmpty() }
            }

        return carrierCodes.joinToString(";")
    }

    /**
     * The key shared by both sets makes this check and isBannerVariation both return true.
     */
    fun isSortingVariation(variation: String): Boolean {
        return sortingVariations.contains(variation)
    }

    fun isBannerVariation(variation: String): Boolean {
        return bannerVariations.contains(variation)
    }
}
