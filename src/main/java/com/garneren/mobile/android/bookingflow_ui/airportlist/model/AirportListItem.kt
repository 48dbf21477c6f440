package com.garneren.mobile.android.bookingflow_ui.airportlist.model

import com.garneren.mobile.android.feature.referencedata.domain.model.Stopover

/**
 * Define a [AirportListItem] used by [AirportListState].
 */
sealed class AirportListItem {

    /**
     * Define [AirportItemType] with the content related to a single airport.
     */
    data class AirportItemType(
        val airportData: Stopover,
        val firstLine: String,
        val secondLine: String?,
        val iataCode: String
    ) : AirportListItem()

    /**
     * Represent a Loading state.
     */
    data object LoadingItem : AirportListItem()
}
