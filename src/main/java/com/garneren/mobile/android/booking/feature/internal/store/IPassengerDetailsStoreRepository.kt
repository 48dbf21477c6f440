package com.garneren.mobile.android.booking.feature.internal.store

import com.garneren.mobile.android.booking.feature.model.paxdetails.state.PassengerDetailsState
import kotlinx.coroutines.flow.Flow

/**
 * Repository in charge of exposing [PassengerDetailsState] and managing [PassengerDetailsAction]
 */
internal interface IPassengerDetailsStoreRepository {

    /**
     * Stream of [PassengerDetailsState] notifying consumers of the latest state content
     */
    val passengerDetailsState: Flow<PassengerDetailsState>

    /**
     * Updates the [passengerDetailsState] according to the given [action]
     */
    fun dispatchPassengerDetailsAction(action: PassengerDetailsAction)
}
