/*
 * Maps a load-more tab to the date group of one connection: a Before tab becomes PREPEND, any
 * other tab becomes APPEND, and isLFOAvailableForSelectedDate is always false.
 */
package com.garneren.mobile.android.booking.feature.model.flightlist

fun LowestFareItem.LoadMoreDatesTab.toLowestFareDateInformation(lfoCallEnabled: Boolean, connectionIndex: Int): LowestFareDateInformation {
    // Only Before guarantees a non-null maximumDate to use as middleDate; for example, Before(1
    // May, 10 May) gives middle and upper 10 May and lower 1 May.
    return if (this is LowestFareItem.LoadMoreDatesTab.Before) {
        LowestFareDateInformation(
            connectionIndex = connectionIndex,
            middleDate = maximumDate,
            lowerBound = minimumDate,
            upperBound = maximumDate,
            type = LowestFareDateInformation.Type.PREPEND,
            isLFOCallEnabled = lfoCallEnabled,
            isLFOAvailableForSelectedDate = false
        )
    } else {
        LowestFareDateInformation(
            connectionIndex = connectionIndex,
            middleDate = minimumDate,
            lowerBound = minimumDate,
            upperBound = maximumDate,
            type = LowestFareDateInformation.Type.APPEND,
            isLFOCallEnabled = lfoCallEnabled,
            isLFOAvailableForSelectedDate = false
        )
    }
}
