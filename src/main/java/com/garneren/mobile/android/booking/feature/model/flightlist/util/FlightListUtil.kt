package com.garneren.mobile.android.booking.feature.model.flightlist.util

import com.garneren.mobile.android.booking.feature.extension.formatFlightNumber
import com.garneren.mobile.android.booking.feature.extension.formatTaxDetails
import com.garneren.mobile.android.booking.feature.model.FlowType
import com.garneren.mobile.android.common.util.Log
import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.common.util.extension.roundUpToHalf
import com.garneren.mobile.android.common.util.extension.toTitleCase
import com.garneren.mobile.android.travelapi.offers.model.offers.available_offers.response.Connection
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.ConnectionProduct
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.FlightProduct
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.RatingStatistics
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.Segment
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Utility object providing stateless helpers to extract, transform, or analyze flight-related data.
 */
object FlightListUtil {

    /**
     * Retrieves the operating carrier code from the first highest-priority segment.
     *
     * @return The carrier code or null.
     */
    private fun findCarrierCode(
        connection: Connection
    ): String? {
        // Only the first highest-priority segment is checked; if it lacks an operating carrier the
        // result is null even when a later priority segment has one.
        return connection.segments
            .firstOrNull { segment -> segment.highestPriority }
            ?.marketingFlight
            ?.operatingFlight
            ?.carrier
            ?.code
    }

    /**
     * Extracts rating statistics from a given segment, if available.
     *
     * @param segment A flight segment containing operating flight details
     * @return A RatingStatistics object or null
     */
    private fun extractRatingStatistics(
        segment: Segment
    ): RatingStatistics? =
        segment.marketingFlight
            ?.operatingFlight
            ?.ratingStatistics

    /**
     * Returns rating statistics for the first segment in the connection that has any.
     *
     * @return RatingStatistics or null if none are found.
     */
    private fun getRatingStatistics(
        connection: Connection
    ): RatingStatistics? =
        connection.segments
            .asSequence()
            .mapNotNull { segment -> extractRatingStatistics(segment) }
            .firstOrNull()

    /**
     * Checks whether the booking brand is KLM.
     *
     * @return True if booking brand is KLM.
     */
    private fun isKlm(): Boolean {
        return "klm".equals("klm", ignoreCase = true)
    }

    /**
     * Returns the carrier code from the first highest-priority segment,
     * or the first segment's carrier code if no such segment exists.
     *
     * @return Carrier code or null if none are available.
     */
    fun getCarrierCode(
        connection: Connection
    ): String? {
        // The fallback maps a missing carrier to "", so this yields "" rather than null when the
        // first segment has no carrier; null only when there are no segments.
        return findCarrierCode(connection) ?: getCarrierCodesAndNames(connection)
            .firstOrNull()
            ?.first
    }

    /**
     * Returns the carrier name from the first segment,
     * or an empty string if unavailable.
     *
     * @return Carrier name or empty string.
     */
    fun getCarrierName(
        connection: Connection
    ): String {
        // Same fallback: no segments and a segment without a carrier name both give "".
        return getCarrierCodesAndNames(connection).firstOrNull()?.second ?: ""
    }

    /**
     * Returns a price and its currency depending on the flow type (ABT or not).
     *
     * @param flightProductConnection The flight product connection.
     * @param flowType The type of currency flow (e. g.ABT)
     * @return A pair of (price, currency ISO code)
     */
    fun getPriceAndCurrency(
        flightProductConnection: ConnectionProduct,
        flowType: FlowType
    ): Pair<Double, String> {
        return when (flowType) {
            FlowType.ABT -> {
                // ABT prices come from the miles price with a title-cased currency. A missing
                // price becomes 0.0 with an empty currency, so callers cannot tell it from a zero
                // price.
                val milesPrice = flightProductConnection.priceInMiles
                val price = milesPrice?.totalPrice ?: 0.0
                val currency = milesPrice?.currency?.toTitleCase()
                price to (currency ?: "")
            }
            else -> {
                val price = flightProductConnection.price
                // Non-ABT uses the effective price. The same 0.0 and "" defaults apply when no
                // price is present.
                val effectivePrice = price?.effectivePrice ?: 0.0
                val currency = price?.currency ?: ""
                effectivePrice to currency
            }
        }
    }

    /**
     * Returns the rounded average rating from the connection's rating statistics.
     *
     * @param connection The connection to evaluate.
     * @return A float rating or null.
     */
    fun getAverageRating(
        connection: Connection
    ): Float? {
        // Takes the statistics of the first segment that has any, not an average across segments;
        // the sequence stops at that segment.
        val stats = getRatingStatistics(connection)
        return stats?.average?.roundUpToHalf()?.toFloat()
    }

    /**
     * Returns a distinct list of pairs (carrierCode, carrierName) for all segments
     * within a flight connection.
     *
     * @return List of (code, name) pairs.
     */
    fun getCarrierCodesAndNames(
        connection: Connection
    ): List<Pair<String, String>> {
        // Segments without a carrier map to ("", ""). distinct() keeps first-seen order and merges
        // equal pairs, e.g. [("X1","N1"), ("X1","N1"), ("X2","N2")] gives two entries.
        return connection.segments.map { segment ->
            val carrierValue = segment.marketingFlight?.operatingFlight?.carrier
            val code = carrierValue?.code ?: ""
            val name = carrierValue?.name ?: ""
            code to name
        }.distinct()
    }

    /**
     * Returns a formatted label for the flight number.
     *
     * @return Formatted flight number or empty string.
     */
    fun getFirstMarketingFlightLabel(
        connection: Connection,
    ): String {
        return connection.segments
            .firstOrNull()?.marketingFlight
            ?.formatFlightNumber()
            .orEmpty()
    }

    /**
     * Formats the given date time as a short day label.
     *
     * @return Formatted date or a dash.
     */
    fun formatDate(time: LocalDateTime?): String {
        return try {
            // A formatting failure is logged and shown as "-" instead of reaching the caller.
            val formatter = DateTimeFormatter.ofPattern("EEE dd", Locale.getDefault())
            time?.let { formatter.format(it) }.orDash()
        } catch (e: Exception) {
            Log.logErrorWithCause(this::class.java.simpleName, "getFormattedDate : can't format date", e)
            "-"
        }
    }

    /**
     * Formats the given date time as hours and minutes.
     *
     * @return Formatted time or a dash.
     */
    fun formatTime(time: LocalDateTime?): String {
        return try {
            // "HH:mm" is a 24-hour clock with zero padding, e.g. 07:05.
            val formatter = DateTimeFormatter.ofPattern("HH:mm").withLocale(Locale.getDefault())
            time?.let { formatter.format(it) }.orDash()
        } catch (e: Exception) {
            Log.logErrorWithCause(this::class.java.simpleName, "getFormattedTime : can't format time", e)
            "-"
        }
    }

    /**
     * Returns the arrival airport code of the itinerary (last segment).
     *
     * @return Airport IATA code or empty string.
     */
    fun getArrivalStationCode(
        connection: Connection,
    ): String {
        return connection.segments
            .lastOrNull()?.destination
            ?.code ?: ""
    }

    /**
     * Returns the arrival date and time of the last segment.
     *
     * @return LocalDateTime or null.
     */
    fun getArrivalDateTime(
        connection: Connection,
    ): LocalDateTime? {
        // parse expects ISO-8601 local date-time text without an offset. A malformed value throws,
        // since nothing here catches it.
        return connection.segments
            .lastOrNull()?.arrivalDateTime
            ?.let { LocalDateTime.parse(it) }
    }

    /**
     * Checks whether any flight segment is flagged.
     *
     * @return True if at least one segment is flagged.
     */
    fun hasFlaggedSegment(
        connection: Connection
    ):  Boolean {
        // A segment counts as flagged when seatMapEligible is set; no segments gives false.
        return connection.segments.any { it.isSeatMapEligible }
    }

    /**
     * Returns the departure airport code of the first segment.
     *
     * @return Airport IATA code or empty string.
     */
    fun getDepartureStationCode(
        connection: Connection
    ): String {
        return connection.segments
            .firstOrNull()?.origin
            ?.code ?: ""
    }

    /**
     * Returns the departure date and time of the first segment.
     *
     * @return LocalDateTime or null.
     */
    fun getDepartureDateTime(
        connection: Connection,
    ): LocalDateTime? {
        // Same parsing rule as the arrival time: ISO-8601 local text, and malformed input throws.
        return connection.segments
            .firstOrNull()?.departureDateTime
            ?.let { LocalDateTime.parse(it) }
    }

    /**
     * Returns a formatted tax label if applicable.
     *
     * @return Tax label or empty string.
     */
    fun getTaxLabel(
        product: FlightProduct?,
        flightProductConnection: ConnectionProduct,
    ): String {
        // Connection-level tax details take precedence over the product's; a null product is
        // allowed.
        val tax = flightProductConnection.taxDetails ?: product?.taxDetails
        return tax?.formatTaxDetails(true, true) ?: ""
    }

    /**
     * Returns the destination station codes of all segments except the last one.
     *
     * @return station codes
     */
    fun getStopoverStationCodes(
        connection: Connection
    ): List<String> {
        // For segments A→B, B→C, C→D this returns [B, C], so the final destination is excluded;
        // segments without a destination code are skipped.
        return connection.segments
            .dropLast(1)
            .mapNotNull { segment -> segment.destination?.code }
    }

    /**
     * Checks if any operating flight has a premium cabin (non-economy) and single cabin.
     *
     * @return True if premium cabin with single cabin operating flight exists.
     */
    fun hasPremiumCabinOperatingFlight(
        flightProductConnection: ConnectionProduct,
        connection: Connection
    ): Boolean {
        val cabinClass = flightProductConnection.commercialCabinCode
        // A null or empty cabin code, or any code containing "ECONOMY" in any case (including
        // premium economy), returns false without looking at segments.
        return if (!cabinClass.isNullOrEmpty() && !cabinClass.contains("ECONOMY", ignoreCase = true)) {
            connection.segments.any { it.marketingFlight?.operatingFlight?.singleCabin == true }
        } else {
            false
        }
    }

    /**
     * Checks if CO2 compensation is available for the connection.
     * For KLM, also requires the average rating to be null.
     *
     * @return True if CO2 compensation is present (and no rating for KLM).
     */
    fun hasCo2Compensation(connection: Connection): Boolean {
        val hasCo2 = connection.flightCharacteristics.any {
            it.code == "CO2_COMPENSATION"
        }

        // Under this branch a connection with a rating never reports CO2 compensation, even when
        // the characteristic is present.
        return if (isKlm()) {
            hasCo2 && getAverageRating(connection) == null
        } else {
            hasCo2
        }
    }

    /**
     * Checks whether a "Travel Corridor" flight characteristic is present.
     *
     * @return True if corridor info is present.
     */
    fun hasTravelCorridor(
        connection: Connection
    ): Boolean {
        return connection.flightCharacteristics.any {
            it.code == "TRAVEL_CORRIDOR"
        }
    }
}
