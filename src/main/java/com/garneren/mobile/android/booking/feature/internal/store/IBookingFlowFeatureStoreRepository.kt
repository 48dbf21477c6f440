package com.garneren.mobile.android.booking.feature.internal.store

import com.garneren.mobile.android.booking.feature.state.BookingFlowState
import kotlinx.coroutines.flow.Flow

/**
 * Repository in charge of exposing [BookingFlowState] and managing [BookingFlowAction]
 */
internal interface IBookingFlowFeatureStoreRepository {

    /**
     * Stream of [BookingFlowState] notifying consumers of the latest state content
     */
    val bookingFlowState: Flow<BookingFlowState>

    /**
     * Updates the [bookingFlowState] according to the given [action]
     */
    fun dispatchBookingFlowAction(action: BookingFlowAction)
}
