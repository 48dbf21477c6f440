package com.garneren.mobile.android.booking.feature.suggestedsearch.extension

import com.garneren.mobile.android.booking.feature.extension.findMatchingStopover
import com.garneren.mobile.android.booking.feature.suggestedsearch.model.RecentSearchDataFilters
import com.garneren.mobile.android.booking.feature.suggestedsearch.model.SuggestedSearchCardContent
import com.garneren.mobile.android.travelapi.inspire.entity.PreferredSearch

/**
 * Extension to map the [PreferredSearch] into [SuggestedSearchCardContent].
 */
internal fun PreferredSearch.toSuggestedSearchCardContent(
    searchFilters: RecentSearchDataFilters
): SuggestedSearchCardContent? {
    // Retrieve originStopover and destinationStopover respectively from origin and destination code
    val originStopover = origin.findMatchingStopover(searchFilters.stopovers.origins)
    // Origin and destination codes are matched against separate stopover lists, so each side only
    // matches entries from its own list.
    val destinationStopover = destination.findMatchingStopover(searchFilters.stopovers.destinations)

    // If origin or destination stopover can't be matched, no card content is created and null is returned
    return if (originStopover != null && destinationStopover != null) {
        // A missing cabin becomes empty strings in both halves of the pair, never a null pair. The
        // first half is the system and the second is the value.
        SuggestedSearchCardContent(
            searchType = searchFilters.searchType,
            originAirport = originStopover,
            destinationAirport = destinationStopover,
            cabinClass = Pair(cabin?.system ?: "", cabin?.value ?: "")
        )
    } else {
        null
    }
}
