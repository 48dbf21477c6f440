package com.tornetec.android.totoro.alldestinations.helper

import com.garneren.mobile.android.apolloclient.model.alldestinations.InspireRegion
import com.tornetec.android.totoro.allrecommendeddestination.model.FlightDuration
import java.time.Duration
import java.time.format.DateTimeParseException
import kotlin.math.ceil
import kotlin.math.floor

object RecommendedDestinationHelper {

    fun List<InspireRegion>.filterByPrice(
        priceRange: Pair<Int?, Int?>?
    ) : List<InspireRegion> {
        // A null range, or one with both bounds null, returns the list unchanged.
        if(priceRange?.first == null && priceRange?.second == null) {
            return this
        }
        return mapNotNull { region ->
            val filteredDestinations = region.inspiredDestinationList.filter { destination ->
                isPriceInRange(destination.price, priceRange)
            }
            // Regions left with no matching destinations are dropped rather than kept empty.
            region.copy(inspiredDestinationList = filteredDestinations).takeIf {
                filteredDestinations.isNotEmpty()
            }
        }
    }

    fun List<InspireRegion>.filterByDuration(durationRange: Pair<FlightDuration?, FlightDuration?>?): List<InspireRegion> {
        if(durationRange?.first == null && durationRange?.second == null) {
            return this
        }
        return mapNotNull { region ->
            val filteredDestinations = region.inspiredDestinationList.filter { destination ->

                isDurationInRange(destination.isoFlightDuration, durationRange)
            }

            region.copy(inspiredDestinationList = filteredDestinations).takeIf {
                filteredDestinations.isNotEmpty()
            }
        }
    }

    /**
     * Parses an ISO 8601 duration, with or without the "PT" prefix, into hours
     */
    fun parseDurationHours(value: String?): Double? {
        if (value.isNullOrBlank()) return null
        return try {
            // "2H30M" becomes "PT2H30M", which is 150 minutes, or 2.5 hours. toMinutes drops
            // seconds, and unparseable text yields null.
            val iso = if (value.startsWith("PT")) value else "PT$value"
            Duration.parse(iso).toMinutes() / 60.0
        } catch (e: DateTimeParseException) {
            null
        }
    }

    /**
     * Computes min/max price bounds from a list of raw price values.
     *
     * @param budgetList raw price values
     * @return Pair(minPrice, maxPrice)
     */
    fun priceBounds(budgetList: List<Double>): Pair<Int?, Int?> {
        val budgets = budgetList.distinct()
        val minRaw = budgets.minOrNull()
        val maxRaw = budgets.maxOrNull()
        if (minRaw == null || maxRaw == null) return null to null
        // The min is truncated and the max rounded up, so the bounds enclose every price: [12.4,
        // 99.2] gives 12 to 100. Empty input gives two nulls.
        return minRaw.toInt() to ceil(maxRaw).toInt()
    }

    /**
     * Computes min/max flight duration bounds from a list of ISO duration strings.
     *
     * @param flightDurationList ISO duration strings (e.g. "PT2H30M")
     * @return Pair(minDuration, maxDuration) as [FlightDuration]
     */
    fun flightDurationBounds(flightDurationList: List<String>): Pair<FlightDuration?, FlightDuration?> {
        // Unparseable entries are skipped. Hours [1.5, 7.25] give 1h0m to 8h0m, and the minutes
        // are always 0.
        val hours = flightDurationList.mapNotNull { parseDurationHours(it) }
        val minRaw = hours.minOrNull()
        val maxRaw = hours.maxOrNull()
        if (minRaw == null || maxRaw == null) return null to null
        return FlightDuration(hours = minRaw.toInt(), minutes = 0) to FlightDuration(hours = ceil(maxRaw).toInt(), minutes = 0)
    }

    /**
     * Computes the histogram parameters (bucket size and price range) for price data.
     *
     * @param priceListFromResponse list of raw price values from the search response
     * @return Pair(priceStep, priceRange) where priceStep is the bucket size and
     *         priceRange is the range (minPrice..maxPrice) used for the 24-bucket layout
     */
    fun priceStepAndRange(
        priceListFromResponse: List<Double>
    ): Pair<Int, IntRange> {
        // The step rounds up so that 24 buckets cover the range. For 100..345 that is ceil(245 /
        // 24) = 11, and equal bounds give a step of 0.
        val (minPrice, maxPrice) = priceBounds(priceListFromResponse)

        // An empty price list yields step 0 and range 0..0.
        if (minPrice == null || maxPrice == null) {
            return 0 to (0..0)
        }

        // Force maximum 24 buckets
        val priceStep = ceil((maxPrice.toFloat() - minPrice.toFloat()) / 24f).toInt()

        val priceRange = (minPrice..maxPrice)

        return priceStep to priceRange
    }

    /**
     * Builds the price histogram data.
     *
     * @param priceList list of raw price values from the search response
     * @return list of (count, priceRange) pairs, one per bucket, using integer-floored labels
     */
    fun buildPriceHistogram(priceList: List<Double>): List<Pair<Int, ClosedFloatingPointRange<Float>>> {
        val minPrice = priceList.minOrNull() ?: 0.0

        val newPriceList = priceList.map {
            // The lowest price is floored and the others are rounded up, so the range ends are
            // whole numbers and the highest price equals rangeEnd.
            if (it == minPrice) floor(it) else ceil(it)
        }

        val (step, priceRange) = priceStepAndRange(newPriceList)
        val rangeStart = priceRange.first
        val rangeEnd = priceRange.last
        val countByBuckets = MutableList(24) { 0 }
        val resultGroup = mutableListOf<Pair<Int, ClosedFloatingPointRange<Float>>>()

        // Count prices per bucket
        newPriceList.forEach { price ->
            val bucketIndex = ((price - rangeStart) / step).toInt().coerceAtMost(23)
            // The top price can give (max - min) / step = 24, so the index is capped at 23. For
            // example, 100..340 with step 10 sends 340 to bucket 23. With a step of 0, Double
            // division gives NaN, and toInt maps NaN to 0.
            countByBuckets[bucketIndex] += 1
        }

        // Create the first 23 buckets
        repeat(23) { bucket ->

            val start = floor(rangeStart.toFloat() + bucket * step)
            // With step 10 from 100, the buckets are 100..109, 110..119, and so on up to 320..329
            // for bucket 22.
            val end = floor(start + step - 1)

            resultGroup.add(countByBuckets[bucket] to (start..end))
        }

        // Create the 24th and 25th buckets
        if (newPriceList.size > 2) {
            val lastEnd = resultGroup.last().second.endInclusive + 1
            resultGroup.add(countByBuckets[23] to (lastEnd..(rangeEnd - 1).toFloat()))

            val countOfPricesInRangeStart = if (newPriceList.isNotEmpty()) {
                newPriceList.count {
                    it == rangeEnd.toDouble() || it == newPriceList.maxOrNull()
                }
            } else 0
            resultGroup.add(countOfPricesInRangeStart to (rangeEnd.toFloat()..rangeEnd.toFloat()))
        }

        return resultGroup
    }

    /**
     * Formats hours/minutes as an ISO 8601 duration string (e.g. "PT2H30M").
     */
    fun formatIsoDuration(hours: Int, minutes: Int): String = buildString {
        append("PT")
        if (hours > 0) append("${hours}H")
        if (minutes > 0) append("${minutes}M")
        // A bare "PT" does not parse, so zero is written as "PT0M". (0, 45) gives "PT45M".
        if (hours == 0 && minutes == 0) append("0M")
    }

    /**
     * Checks if a price is within filter range.
     * Both bounds are inclusive.
     */
    fun isPriceInRange(price: Double?, priceRange: Pair<Int?, Int?>?): Boolean {
        if (price == null || priceRange == null) return false
        // A null bound counts as 0.0. A null price or null range never matches.
        val min = priceRange.first?.toDouble() ?: 0.0
        val max = priceRange.second?.toDouble() ?: 0.0
        return price in min..max
    }

    /**
     * Checks if a flight duration is within filter range.
     * Both bounds are inclusive.
     */
    fun isDurationInRange(
        isoFlightDuration: String?,
        range: Pair<FlightDuration?, FlightDuration?>?
    ): Boolean {
        val duration = parseDurationHours(isoFlightDuration) ?: return false
        if (range == null) return false
        // Only the whole hours of each bound count, while the parsed duration keeps its fraction.
        // With 2h..5h, "PT5H30M" (5.5) falls outside.
        val min = range.first?.hours?.toDouble() ?: 0.0
        val max = range.second?.hours?.toDouble() ?: 0.0
        return duration in min..max
    }

    /**
     * Parses a flight duration string into a [FlightDuration].
     *
     * Accepts either an ISO 8601 duration (`"PT2H30M"`, `"PT45M"`) or a plain
     * number of hours (`"5"`). Returns `null` for null/blank/zero/malformed
     * input.
     */
    fun parseFlightDuration(s: String?): FlightDuration? {
        if (s.isNullOrBlank()) return null
        // A bare integer means hours, and zero or a negative value gives null.
        s.toIntOrNull()?.let { hours ->
            if (hours <= 0) return null
            return FlightDuration(hours = hours, minutes = 0)
        }
        val iso = if (s.startsWith("PT")) s else "PT$s"
        // Pattern to match ISO 8601 duration format: PT[nH][nM]
        // Groups: 1 = hours (optional), 2 = minutes (optional)
        val match = Regex("PT(?:(\\d+)H)?(?:(\\d+)M)?").matchEntire(iso) ?: return null
        // Unmatched optional groups yield empty strings, which read as 0, and digits too large for
        // Int also read as 0. Minutes are not normalised, so "PT90M" gives 0h90m.
        val hours = match.groupValues.getOrNull(1)?.toIntOrNull() ?: 0
        val minutes = match.groupValues.getOrNull(2)?.toIntOrNull() ?: 0
        // This also rejects a bare "PT" and "PT0H".
        if (hours == 0 && minutes == 0) return null
        return FlightDuration(hours = hours, minutes = minutes)
    }

}
