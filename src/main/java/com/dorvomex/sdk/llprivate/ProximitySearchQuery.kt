/*
 * Carries the inputs for a proximity search: an optional text query or suggestion list, a center
 * point with its ordinal, a locale and several behaviour flags. The secondary constructor lets a
 * known current location take the place of the given center. requireQuery is for callers that
 * depend on a text query having been supplied.
 */
package com.dorvomex.sdk.llprivate

import org.maplibre.android.geometry.LatLng
import java.util.Locale

data class ProximitySearchQuery(val query: String?,
                                val searchSuggestions: List<SearchSuggestion>?,
                                val centerLatLng: LatLng,
                                val centerOrdinal: Int,
                                val doExpandQueriesDespiteExactMatch: Boolean,
                                val locale: Locale,
                                val searchMethod: String?,
                                val isUserInitiated: Boolean,
                                val hideSearchSuggestions: Boolean) {
    /**
     * When currentLocation is null, both centerLatLng and centerOrdinal come from the arguments.
     * Otherwise the location's latLng and its level's ordinal are used, each falling back to the
     * matching argument only where it evaluates to null.
     */
    constructor(query: String?,
                searchSuggestions: List<SearchSuggestion>?,
                centerLatLng: LatLng,
                centerOrdinal: Int,
                currentLocation: CurrentLocation?,
                doExpandQueriesDespiteExactMatch: Boolean,
                locale: Locale,
                searchMethod: String?,
                isUserInitiated: Boolean,
                hideSearchSuggestions: Boolean
                ) : this(query = query,
                         searchSuggestions = searchSuggestions,
                         centerLatLng = currentLocation?.latLng ?: centerLatLng,
                         centerOrdinal = currentLocation?.level?.ordinal ?: centerOrdinal,
                         doExpandQueriesDespiteExactMatch = doExpandQueriesDespiteExactMatch,
                         locale = locale,
                         searchMethod = searchMethod,
                         isUserInitiated = isUserInitiated,
                         hideSearchSuggestions = hideSearchSuggestions)

    /**
     * The !! throws NullPointerException when query is null, so this only returns for queries
     * built with text, such as those carrying only searchSuggestions.
     */
    fun requireQuery(): String {
        return query!!
    }
}
