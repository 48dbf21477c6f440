/*
 * Filters a list of airport list entries by a free-text query and ranks the matches by which field
 * matched. Only AirportItemType entries take part, and results are collected in an
 * insertion-ordered set. For a three-character query, code matches come first, then city, name and
 * country matches. For a two-character query, city matches come first and code matches follow
 * them. A null or empty query returns the list untouched.
 */
package com.garneren.mobile.android.bookingflow_ui.airportlist.extension

import com.garneren.mobile.android.bookingflow_ui.airportlist.model.AirportListItem
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.queries.QueryNormalizer
import com.garneren.mobile.android.ui.base.util.extensions.containsWord

/**
 * Airport List Item Extension functions
 */

fun List<AirportListItem>.filterAirportListItems(query: String?): List<AirportListItem> {
    // With no query the original list comes back, including entries that are not AirportItemType.
    // With a query, such entries are always dropped.
    return if (query.isNotNullOrEmpty()) {
        val normalizedQuery = QueryNormalizer.normalize(query)
        val airportListItems = this.filterIsInstance<AirportListItem.AirportItemType>()
        // mutableSetOf keeps insertion order, so an airport matched by an earlier filter keeps
        // that position and later matches of the same airport are ignored. For example, with a
        // three-character query that an airport's code and city both contain, the airport appears
        // once, among the code matches.
        val filteredList: MutableSet<AirportListItem.AirportItemType> = mutableSetOf()

        // If it's an airport code, or a 3-letter city code, prioritize code
        if (normalizedQuery.length == 3) {
            filteredList += airportListItems.filterByCode(normalizedQuery)
        }
        // Then filter per city name
        filteredList += airportListItems.filterByCity(normalizedQuery)
        // Two-letter queries match codes after city names
        if (normalizedQuery.length == 2) {
            filteredList += airportListItems.filterByCode(normalizedQuery)
        }
        filteredList += airportListItems.filterByName(normalizedQuery)
        filteredList += airportListItems.filterByCountry(normalizedQuery)
        // Within each group the input order is kept, because filter preserves order.
        filteredList.toList()
    } else {
        this
    }
}

private fun List<AirportListItem.AirportItemType>.filterByName(query: String): List<AirportListItem.AirportItemType> {
    return this.filter { it.airportData.label.containsWord(query) }
}

private fun List<AirportListItem.AirportItemType>.filterByCity(query: String): List<AirportListItem.AirportItemType> {
    return this.filter { it.airportData.cityName.containsWord(query) }
}

private fun List<AirportListItem.AirportItemType>.filterByCountry(query: String): List<AirportListItem.AirportItemType> {
    return this.filter { it.airportData.countryName.containsWord(query) }
}

private fun List<AirportListItem.AirportItemType>.filterByCode(query: String): List<AirportListItem.AirportItemType> {
    return this.filter { it.airportData.code.containsWord(query) }
}
