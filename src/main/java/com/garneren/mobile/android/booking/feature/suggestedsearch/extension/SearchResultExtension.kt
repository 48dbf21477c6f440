/*
 * Builds the suggested-search state from an API search result. The favourite becomes null if its
 * stopovers can't be matched. Recent searches are filtered first, then mapped. Recommended
 * searches are capped before mapping.
 */
package com.garneren.mobile.android.booking.feature.suggestedsearch.extension

import com.garneren.mobile.android.booking.feature.suggestedsearch.model.RecentSearchDataFilters
import com.garneren.mobile.android.booking.feature.suggestedsearch.state.SuggestedSearchDataState
import com.garneren.mobile.android.travelapi.inspire.entity.SearchResult

/**
 * Extension to map the [SearchResult] into [SuggestedSearchDataState].
 */
internal fun SearchResult.toSuggestedSearchDataState(recentSearchDataFilters: RecentSearchDataFilters, ignoreSearchType: Boolean): SuggestedSearchDataState {
    // Map the favourite, recent and recommended searches into card contents
    val favoriteSearchResult = favourite?.toSuggestedSearchCardContent(recentSearchDataFilters)
    val recentSearches = recent.filter {
        // Passing null as the search type makes matchesFilters accept any connection count.
        it.matchesFilters(
            recentSearchDataFilters.flowType,
            if (ignoreSearchType) null else recentSearchDataFilters.searchType,
            recentSearchDataFilters.cabinClassCode
        )
    }.mapNotNull { it.toSearchCardContent(recentSearchDataFilters.stopovers) }
    // Only the first four recommended searches are kept, and unmatched ones are not replaced. For
    // example, if one of the four fails, three cards remain.
    val recommendedSearches = recommended.take(4).mapNotNull { it.toSearchCardContent(recentSearchDataFilters.stopovers) }
    return SuggestedSearchDataState(
        favourite = favoriteSearchResult,
        recommended = recommendedSearches,
        recent = recentSearches
    )
}
