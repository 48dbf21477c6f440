package com.garneren.mobile.android.bookingflow_ui.paxdetails.model

import com.garneren.mobile.android.booking.feature.entity.passengerfields.PaxDetailsData

/**
 * Passenger fields data state.
 */
internal sealed class PassengerFieldsState {

    /**
     * Loading.
     */
    data object Loading : PassengerFieldsState()

    /**
     * Fetched data.
     */
    data class Success(
        val passengerFieldsData: PaxDetailsData
    ) : PassengerFieldsState()

    /**
     * Error.
     */
    data object Error : PassengerFieldsState()
}
