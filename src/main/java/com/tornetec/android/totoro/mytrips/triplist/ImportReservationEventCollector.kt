package com.tornetec.android.totoro.mytrips.triplist

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.cul.analytics.model.ErrorEvent
import com.garneren.mobile.android.cul.mmb.event.OnImportReservationEvent
import com.garneren.mobile.android.travelapi.common.TravelApiException
import com.garneren.mobile.android.travelapi.reservation.exceptions.ReservationException
import com.tornetec.android.totoro.mytrips.triplist.data.AddTripResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector

/**
 * Helper class to handle import reservation events from CUL library
 */
internal class ImportReservationEventCollector(
    private val viewModel: TripListViewModel,
    private val scope: CoroutineScope
) : FlowCollector<OnImportReservationEvent> {

    override suspend fun emit(value: OnImportReservationEvent) {
        handleImportEvent(value)
    }

    suspend fun handleImportEvent(event: OnImportReservationEvent) {
        when (event) {
            is OnImportReservationEvent.Success -> {
                // A success with a null or empty reservationId is neither tracked nor added, but
                // still ends collection below.
                if (event.data.reservationId.isNotNullOrEmpty()) {
                    viewModel.myTripsEventTracking.trackImportSuccess()
                    viewModel.handleReservationImported(event.data)
                }
                // Cancelling the scope makes the first success the last event handled.
                scope.cancel()
            }
            is OnImportReservationEvent.Failure -> {
                val errorEvent = when (event.exception) {
                    is TravelApiException -> {
                        // The explicit cast is needed because event.exception cannot be smart-cast
                        // here. Only a 404 counts as functional; other codes and exception types
                        // are technical.
                        if ((event.exception as TravelApiException).httpErrorCode == 404) {
                            ErrorEvent.Functional
                        } else {
                            ErrorEvent.Technical(event.exception)
                        }
                    }
                    else -> ErrorEvent.Technical(event.exception)
                }
                viewModel.myTripsEventTracking.trackAddBookingImport(errorEvent)
                // Too many passengers gets its own result carrying the message, or an empty string
                // when it is null.
                val addTripsError = when (event.exception) {
                    is ReservationException.TooManyPassengerException -> AddTripResult.TooManyPassengerError(event.exception.message.orEmpty())
                    else -> AddTripResult.Error(event.exception)
                }
                viewModel.addTripEvents.emit(addTripsError)
                // Failure also cancels the scope, so either outcome ends the import.
                scope.cancel()
            }
        }
    }
}
