package com.tornetec.android.totoro.allrecommendeddestination.helper

import com.garneren.mobile.android.travelapi.inspire.entity.allrecommendeddestination.RecommendedDestinationRegion
import com.tornetec.android.totoro.allrecommendeddestination.model.FlightDuration
import java.time.Duration
import java.time.format.DateTimeParseException
import kotlin.math.ceil
import kotlin.math.floor

/**
 * Budget and duration filters remove countries left with no destinations, and regions left with no
 * countries.
 */
internal object RecommendedDestinationHelper {

    private const val BUDGET_SLIDER_STEP_COUNT = 24
    private const val DURATION_PREFIX = "PT"

    internal fun List<RecommendedDestinationRegion>.applyBudgetFilter(
        selectedBudgetRange: Pair<Int?, Int?>?
    ): List<RecommendedDestinationRegion> {
        // The list is returned unchanged only when the range is null or both bounds are null. With
        // one bound set, the missing bound is read as 0.0 by isBudgetWithinRange.
        return if (selectedBudgetRange?.first != null || selectedBudgetRange?.second != null) {
            this.mapNotNull { region ->
                region.copy(countries = region.countries.mapNotNull { country ->
                    country.copy(destinations = country.destinations.filter {
                        isBudgetWithinRange(
                            it.displayPrice,
                            selectedBudgetRange
                        )
                    }).takeIf { it.destinations.isNotEmpty() }
                }).takeIf { it.countries.isNotEmpty() }
            }
        } else {
            this
        }
    }

    internal fun List<RecommendedDestinationRegion>.applyFlightDurationFilter(
        selectedDurationRange: Pair<FlightDuration?, FlightDuration?>?
    ): List<RecommendedDestinationRegion> {
        return if (selectedDurationRange?.first != null || selectedDurationRange?.second != null) {
            this.mapNotNull { region ->
                region.copy(
                    countries = region.countries.mapNotNull { country ->
                        country.copy(destinations = country.destinations.filter {
                            isFlightDurationWithinRange(it.duration, selectedDurationRange)
                        }).takeIf {
                            it.destinations.isNotEmpty()
                        }
                    }).takeIf { it.countries.isNotEmpty() }
            }
        } else {
            this
        }
    }

    /**
     * Adds the "PT" prefix when it is missing so that "2H30M" parses as an ISO-8601 duration. The
     * result is in hours, for example 150 minutes gives 2.5. Null, blank or unparsable input gives
     * null.
     */
    internal fun durationToDouble(duration: String?): Double? {
        return try {
            duration?.takeIf { it.isNotBlank() }?.let {
                (if (it.startsWith(DURATION_PREFIX)) it else "$DURATION_PREFIX$it")
            }?.let {
                // toMinutes drops any seconds before the value is divided into hours.
                Duration.parse(it).toMinutes()
            }?.div(60.toDouble())
        } catch (e: DateTimeParseException) {
            null
        }
    }

    internal fun findMinMaxBudget(budgetList: List<Double?>): Pair<Int?, Int?> {
        val nonNullValues = budgetList.filterNotNull()

        val min = nonNullValues.minOrNull()
        val max = nonNullValues.maxOrNull()

        return if (min != null && max != null) {
            // The minimum is truncated and the maximum is rounded up, so the integer range
            // encloses every price. For example, 99.5 and 340.2 give 99 and 341. An empty or
            // all-null list gives null to null.
            Pair(min.toInt(), ceil(max).toInt())
        } else {
            null to null
        }
    }

    internal fun findMinMaxFlightTimes(flightDurationList: List<String>):
            Pair<FlightDuration?, FlightDuration?> {
        val list = flightDurationList.mapNotNull(::durationToDouble)

        val min = list.minOrNull()
        val max = list.maxOrNull()

        return if (min != null && max != null) {
            // Bounds come only from hour values. For example, 2.5 and 11.2 hours give 2 and 12.
            Pair(FlightDuration(min.toInt(), 0), FlightDuration(ceil(max).toInt(), 0))
        } else {
            null to null
        }
    }

    internal fun getBudgetList(priceListFromResponse: List<Double>): List<Int> {
        val (step, progression) = getBudgetStepWithMinMaxPrice(priceListFromResponse)
        // This gives 24 slider steps plus the exact maximum, 25 values in all. For example, min
        // 100 and max 340 give step 10, so 100, 110, ... 330, then 340.
        return List(BUDGET_SLIDER_STEP_COUNT) { progression.first + it * step } + progression.last
    }

    /**
     * Returns a pair containing the calculated step value and the range from the minimum to the maximum
     * price.
     *
     * @param priceListFromResponse A list of prices obtained from the server response.
     * @return A pair containing the budget step and the range from the minimum to the maximum price.
     * The first value represents the budget step, and the second value represents the range from the
     * minimum to the maximum price.
     */
    internal fun getBudgetStepWithMinMaxPrice(
        priceListFromResponse: List<Double>
    ): Pair<Int, IntRange> {
        val (min, max) = findMinMaxBudget(priceListFromResponse)
        return if (min != null && max != null) {
            val range = min..max
            // Rounding the step up keeps the 24 steps from falling short of the maximum. When min
            // equals max, the step is 0.
            val step = ceil((range.last.toFloat() - range.first) / BUDGET_SLIDER_STEP_COUNT).toInt()
            Pair(step, range)
        } else {
            // An empty price list gives step 0 and the range 0..0.
            Pair(0, 0..0)
        }
    }

    internal fun getHistogramList(
        priceList: List<Double>
    ): List<Pair<Int, ClosedFloatingPointRange<Float>>> {
        // Round the minimum price down and all other prices up
        val minPrice = priceList.minOrNull() ?: 0.toDouble()
        // Flooring the minimum and rounding all other prices up keeps every price inside the
        // integer min..max range.
        val roundingPriceList = priceList
            .map { if (it == minPrice) floor(it) else ceil(it) }

        val (step, progression) = getBudgetStepWithMinMaxPrice(roundingPriceList)
        val (stepMin, stepMax) = Pair(progression.first, progression.last)

        val histogramDataList = MutableList(BUDGET_SLIDER_STEP_COUNT) { 0 }
        roundingPriceList.forEach { price ->
            // Calculate the index for the current price in the histogramDataList
            val adjustedPrice = (((price - stepMin) / step).toInt())
            // The maximum price can compute to index 24, which is outside the list, so it is
            // counted in the last bucket.
            val indexInBounds = if (adjustedPrice < BUDGET_SLIDER_STEP_COUNT) {
                adjustedPrice
            } else {
                BUDGET_SLIDER_STEP_COUNT - 1
            }

            // Increment the price count at the calculated index
            histogramDataList[indexInBounds]++
        }

        val histogramList = mutableListOf<Pair<Int, ClosedFloatingPointRange<Float>>>()

        // Keep bars from starting value and subtract 1 from next starting value
        // so there can't be any gaps between them
        for (i in 0 until BUDGET_SLIDER_STEP_COUNT - 1) {
            // Each bar ends one below the next bar's start, so integer prices leave no gaps
            // between bars.
            val start = stepMin + (i * step).toFloat()
            val nextStart = start + step - 1

            val startFloat = floor(start)
            val nextStartFloat = floor(nextStart)

            histogramList.add(Pair(histogramDataList[i], startFloat..nextStartFloat))
        }

        // Add a bar up to just below the maximum price, then a bar for the maximum price itself
        if (roundingPriceList.size > 2) {
            val start = histogramList.last().second.endInclusive + 1
            val nextStart = stepMax - 1

            histogramList.add(Pair(histogramDataList[BUDGET_SLIDER_STEP_COUNT - 1], start..nextStart.toFloat()))

            val maxInRoundingPriceList = roundingPriceList.maxOrNull()
            // Count the prices at the maximum
            val sumMinMaxValue = roundingPriceList.count { it == stepMax.toDouble() || it == maxInRoundingPriceList }
            val maxRangeValue = stepMax.toFloat()

            // Add its value at the last position in histogramList
            histogramList.add(Pair(sumMinMaxValue, maxRangeValue..maxRangeValue))
        }

        return histogramList
    }

    internal fun isBudgetWithinRange(
        displayPrice: Double?,
        minMaxBudget: Pair<Int?, Int?>?
    ): Boolean {
        if (displayPrice == null || minMaxBudget == null) {
            return false
        }

        val minBudget = minMaxBudget.first?.toDouble() ?: 0.0
        val maxBudget = minMaxBudget.second?.toDouble() ?: 0.0

        // Both bounds are inclusive.
        return displayPrice in minBudget..maxBudget
    }

    internal fun isFlightDurationWithinRange(
        duration: String?,
        minMaxDurations: Pair<FlightDuration?, FlightDuration?>?
    ): Boolean {
        val flightDuration = durationToDouble(duration) ?: return false
        if (minMaxDurations == null) {
            return false
        }

        // Only the hours field of each bound is compared. A fractional duration such as 11.5 is
        // outside a maximum of 11.
        val minDuration = minMaxDurations.first?.hours?.toDouble() ?: 0.0
        val maxDuration = minMaxDurations.second?.hours?.toDouble() ?: 0.0

        return flightDuration in minDuration..maxDuration
    }

}
