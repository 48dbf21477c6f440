/*
 * Groups a favourite search, recent and recommended search lists that default to empty, and a
 * market.
 */
package com.garneren.mobile.android.travelapi.inspire.entity

data class SearchResult(
    val favourite: PreferredSearch? = null,
    val recent: List<Search> = emptyList(),
    val recommended: List<Search> = emptyList(),
    val market: String? = null
)
