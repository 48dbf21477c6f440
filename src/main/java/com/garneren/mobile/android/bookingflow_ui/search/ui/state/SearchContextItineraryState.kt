package com.garneren.mobile.android.bookingflow_ui.search.ui.state

import com.garneren.mobile.android.booking.feature.model.common.SearchType

/**
 * Data class representing the state of a search context.
 *
 * This class holds the state details for a search context, including the type of search and whether it is enabled.
 *
 * @param searchType The type of search. Can be of type `SearchType?` or `null`, default is `null`.
 * @param isEnabled A flag indicating whether the search is enabled. Can be `true`, `false`, or `null`, default is `null`.
 */
data class SearchContextItineraryState(
    val searchType: SearchType? = null,
    val isEnabled: Boolean? = null
)
