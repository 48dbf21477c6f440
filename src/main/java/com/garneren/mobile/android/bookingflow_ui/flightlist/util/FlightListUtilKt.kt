package com.garneren.mobile.android.bookingflow_ui.flightlist.util

import com.garneren.mobile.android.common.util.optimizely.OptimizelyVariationType

/**
 * Variation associated with filter sorting display
 */
val sortingVariations: Set<String> = setOf(
    OptimizelyVariationType.FLIGHT_LIST_VARIATION_SORTING_RELOCATED.key,
    OptimizelyVariationType.FLIGHT_LIST_VARIATION_BANNER_AND_SORTING.key,
)

/**
 * Variation associated with banner display
 */
val bannerVariations: Set<String> = setOf(
    OptimizelyVariationType.FLIGHT_LIST_VARIATION_BANNER_REDUCED.key,
    OptimizelyVariationType.FLIGHT_LIST_VARIATION_BANNER_AND_SORTING.key,
)
