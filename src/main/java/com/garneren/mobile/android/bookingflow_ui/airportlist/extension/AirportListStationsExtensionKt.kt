/*
 * Turns the reference-data station lists into an airport list Success state. Without a search, the
 * state holds the preferred station, the recent stations and every station sorted. A search state
 * holds only the filtered, ranked stations and leaves the preferred and recent sections empty.
 */
package com.garneren.mobile.android.bookingflow_ui.airportlist.extension

import com.garneren.mobile.android.bookingflow_ui.airportlist.model.AirportListState
import com.garneren.mobile.android.bookingflow_ui.airportlist.model.AirportListStateData
import com.garneren.mobile.android.feature.referencedata.domain.model.AirportListStations

/**
 * AirportListStations extension functions
 */

fun AirportListStations.toAirportListState(
    cityKey: String,
): AirportListState {
    // This local shadows the property; the right-hand side still reads the receiver's allStations.
    val allStations = allStations.sortedAirportListItems(cityKey)

    // The empty query marks the unfiltered view. Repeated recent stations are collapsed with
    // distinct, which relies on the list items' equality.
    return AirportListState.Success(
        query = "",
        data = AirportListStateData(
            preferredStations = preferredStation.toSingleItemList(cityKey),
            recentStations = recentStations.toAirportListItems(cityKey).distinct(),
            allStations = allStations,
        ),
    )
}

fun AirportListStations.toSearchAirportListState(
    query: String?,
    cityKey: String,
): AirportListState {
    // The stations are sorted first and then filtered, so ranking by matched field sits on top of
    // the alphabetical order.
    val airportListItems = allStations.searchAirportListItems(query, cityKey)

    return AirportListState.Success(
        query = query,
        data = AirportListStateData(
            preferredStations = emptyList(),
            recentStations = emptyList(),
            allStations = airportListItems,
        ),
    )
}
