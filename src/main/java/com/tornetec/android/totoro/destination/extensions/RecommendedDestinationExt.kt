package com.tornetec.android.totoro.destination.extensions

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.tornetec.android.totoro.homepage.model.RecommendedDestinationData

fun String.isNumeric(): Boolean {
    return try {
        toDouble()
        true
    } catch (e: NumberFormatException) {
        false
    }
}

/**
 * Validates that a destination object is complete enough for navigation.
 *
 * A destination is considered valid when both [RecommendedDestinationData.originCityCode]
 * and [RecommendedDestinationData.destinationCityCode] contain data.
 */
fun RecommendedDestinationData.hasNonEmptyFields(): Boolean {
    return originCityCode.isNotNullOrEmpty() && destinationCityCode.isNotNullOrEmpty()
}
