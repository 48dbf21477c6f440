package com.garneren.mobile.android.bookingflow_ui.airportlist.model

/**
 * Define [AirportListState] used for the display of the airport list.
 */
sealed class AirportListState {

    /**
     * Success state of the airport list.
     *
     * @param query query string set by the user when searching for a location.
     * @param data airport list data state.
     */
    data class Success(
        val query: String?,
        val data: AirportListStateData
    ) : AirportListState()

    /**
     * Loading state of the airport list.
     *
     * @param items a list of [AirportListItem] displayed in the airport list.
     */
    data class Loading(
        val items: List<AirportListItem>
    ) : AirportListState()

    /**
     * Error state of the airport list.
     */
    data object Error : AirportListState()
}
