/*
 * Narrows the deals filter's price and flight-duration bounds using bounds carried by a deep link,
 * and maps a selected origin to a DealOrigin. Both resolve functions keep the tighter bound of
 * each pair and return that intersection only when it is still a valid range. Otherwise they
 * return the filter's own bounds unchanged.
 */
package com.tornetec.android.totoro.alldeals.extension

import com.garneren.mobile.android.booking.feature.model.deeplink.DeepLinkDealData
import com.garneren.mobile.android.travelapi.offers.model.referencedata_deals.response.DealOrigin
import com.tornetec.android.totoro.alldeals.model.AllDealsFilterData
import com.tornetec.android.totoro.alldeals.model.AllDealsSelectedOrigin
import com.tornetec.android.totoro.alldestinations.helper.RecommendedDestinationHelper
import com.tornetec.android.totoro.allrecommendeddestination.model.FlightDuration
import com.tornetec.android.totoro.common.util.matchesAtLeast
import com.tornetec.android.totoro.common.util.matchesAtMost
import com.tornetec.android.totoro.common.util.durationValue
import com.tornetec.android.totoro.common.util.maxDuration
import com.tornetec.android.totoro.common.util.minDuration

/**
 * Resolves the final price range to apply.
 */
fun AllDealsFilterData.resolvePriceRange(
    deeplink: DeepLinkDealData
): Pair<Int?, Int?> {
    val (min, max) = minMaxBudget
    val dealLinkMin = deeplink.priceMin?.toFloatOrNull()
    val dealLinkMax = deeplink.priceMax?.toFloatOrNull()
    val propositionMin = min?.toFloat()
    val propositionMax = max?.toFloat()

    // A tightened bound exists only when both the link and the filter supply one, and link strings
    // that fail toFloatOrNull count as missing.
    var finalMin = if (dealLinkMin != null && propositionMin != null) {
        maxOf(dealLinkMin, propositionMin)
    } else {
        null
    }

    var finalMax = if (dealLinkMax != null && propositionMax != null) {
        minOf(dealLinkMax, propositionMax)
    } else {
        null
    }

    // For example, filter 100..500 with link 200..300 gives 200 to 300. Link 600..700 gives
    // 600..500, which is inverted, so the filter's 100 to 500 is kept. toInt drops any fractional
    // part of a link value.
    if (finalMin != null && finalMax != null) {
        return if (finalMax >= finalMin) {
            finalMin.toInt() to finalMax.toInt()
        } else {
            min to max
        }
    }

    if (finalMin != null) {
        // Only the lower bound was tightened, and it is used if it came from the link and does not
        // exceed the filter maximum. For example, filter 100..500 with only a link min of 200
        // gives 200 to 500.
        return if (finalMin == dealLinkMin && finalMin <= (propositionMax ?: finalMin)) {
            finalMin.toInt() to (max ?: finalMin.toInt())
        } else {
            min to max
        }
    }

    if (finalMax != null) {
        // This mirrors the lower-bound case: a link maximum is kept if it came from the link and
        // is not below the filter minimum.
        return if (finalMax == dealLinkMax && finalMax >= (propositionMin ?: finalMax)) {
            (min ?: finalMax.toInt()) to finalMax.toInt()
        } else {
            min to max
        }
    }

    return min to max
}

/**
 * Resolves the final duration range to apply.
 */
fun AllDealsFilterData.resolveDurationRange(
    deeplink: DeepLinkDealData
): Pair<FlightDuration?, FlightDuration?> {
    val (propositionMinDuration, propositionMaxDuration) = minMaxFlightDuration
    val dealLinkMinDuration =
        RecommendedDestinationHelper.parseFlightDuration(deeplink.flightDurationMin)
    val dealLinkMaxDuration =
        RecommendedDestinationHelper.parseFlightDuration(deeplink.flightDurationMax)

    val finalMin = dealLinkMinDuration.maxDuration(propositionMinDuration)
    val finalMax = dealLinkMaxDuration.minDuration(propositionMaxDuration)

    if (finalMin != null && finalMax != null) {
        // The same rule as for price applies, with durations compared by durationValue, so an
        // inverted intersection falls back to the filter's durations.
        return if (finalMax.durationValue >= finalMin.durationValue) {
            finalMin to finalMax
        } else {
            propositionMinDuration to propositionMaxDuration
        }
    }

    if (finalMin != null) {
        val isValid = finalMin.matchesAtMost(dealLinkMinDuration, propositionMaxDuration)
        return if (isValid) {
            finalMin to (propositionMaxDuration ?: finalMin)
        } else {
            propositionMinDuration to propositionMaxDuration
        }
    }

    if (finalMax != null) {
        val isValid = finalMax.matchesAtLeast(dealLinkMaxDuration, propositionMinDuration)
        return if (isValid) {
            (propositionMinDuration ?: finalMax) to finalMax
        } else {
            propositionMinDuration to propositionMaxDuration
        }
    }

    return propositionMinDuration to propositionMaxDuration
}

/**
 * Converts [AllDealsSelectedOrigin] to [DealOrigin].
 */
fun AllDealsSelectedOrigin.toDealOrigin(): DealOrigin {
    return DealOrigin(
        code = origin.code,
        type = origin.type
    )
}
