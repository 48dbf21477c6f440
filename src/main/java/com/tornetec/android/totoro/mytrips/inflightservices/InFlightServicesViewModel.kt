/*
 * Loads the amenities for one flight segment of a reservation and exposes them, with a header
 * image for the cabin class, as state flows for the screen. retrieveAmenities finds the segment
 * and asks the inspire repository to load the reservation's flights. It then looks up the
 * segment's flight by identifier and takes the amenities of the first passenger's cabin. The
 * amenities state starts at Loading and the image at a default drawable. Any exception goes to
 * errorEventsFlow and leaves the state as it was.
 */
package com.tornetec.android.totoro.mytrips.inflightservices

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.cul.inspire.IInspireRepository
import com.garneren.mobile.android.cul.reservation.extension.getAmenitiesIdentifier
import com.garneren.mobile.android.cul.reservation.extension.getFlightDetailText
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.extension.getAllSegments
import com.tornetec.android.totoro.mytrips.analytics.TripDetailEventTracking
import com.tornetec.android.totoro.mytrips.inflightservices.data.InFlightServicesState
import com.tornetec.android.totoro.util.extensions.findCabinClass
import com.tornetec.android.totoro.util.helpers.mapCabinClass
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class InFlightServicesViewModel(
    private val inspireRepository: IInspireRepository,
    private val tripDetailEventTracking: TripDetailEventTracking,
    private val dispatcher: DispatcherProvider,
) : ViewModel() {
    /**
     * Has no replay or buffer, so an error emitted while nothing collects is dropped.
     */
    private val _errorEventsFlow = MutableSharedFlow<Exception>()
    val errorEventsFlow: SharedFlow<Exception> = _errorEventsFlow

    private val _state =
        MutableStateFlow<InFlightServicesState>(InFlightServicesState.Loading)
    val state: StateFlow<InFlightServicesState> = _state.asStateFlow()

    /**
     * The default image stays if the segment is not found or an error is thrown.
     */
    private val _imageRes = MutableStateFlow(R.drawable.ic_bg_flight_unkown_tos)
    val imageRes: StateFlow<Int> = _imageRes.asStateFlow()

    fun trackBack() {
        // Sends the in-flight services screen-view event.
        tripDetailEventTracking.trackInflightServicesScreenView()
    }

    fun retrieveAmenities(reservation: Reservation, segmentId: Int) {
        // Runs in viewModelScope, so the work is cancelled when the ViewModel is cleared.
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            try {
                // If no segment has this number, the coroutine returns early and the state stays
                // at Loading.
                val flightSegment = reservation.getAllSegments().find { it.segmentNumber == segmentId } ?: return@launch
                // Load the inspire flights of the reservation before looking up the segment's flight
                inspireRepository.getFlightsForReservations(listOf(reservation), null)
                // A null identifier skips the lookup, which ends in an empty amenity list.
                val inspireFlightIdentifier = flightSegment.getAmenitiesIdentifier()
                val inspireFlight = inspireFlightIdentifier?.let { inspireRepository.getFlightByIdentifier(it) }
                // The pair is non-null only when the first passenger has flight details for this
                // segment. Its second value selects the header image.
                val passengerRbd = reservation.passengers.firstOrNull()?.flightDetails?.find {
                    it.segmentNumber == flightSegment.segmentNumber
                }?.let { flightSegment.operatingCarrierFullName to mapCabinClass(flightSegment.operatingCarrierFullName) }

                // The elvis applies to the whole if-expression. A missing flight, no matching
                // cabin or null amenities all give an empty list. With no passenger, the cabin is
                // searched with "".
                val inFlightServices =
                    if (inspireFlight != null) {
                        inspireFlight.findCabinClass(
                            reservation.passengers.firstOrNull()?.getFlightDetailText(
                                flightSegment.segmentNumber,
                            ) ?: "",
                        )?.amenities
                    } else {
                        null
                    } ?: emptyList()

                // Success is emitted before the image is chosen, so collectors may briefly see the
                // new amenities with the previous image.
                _state.emit(InFlightServicesState.Success(inFlightServices))

                // For example, a mapped value of "PREMIUM" gives the premium drawable. A null pair
                // or any other string gives the unknown drawable.
                val imageRes = when (passengerRbd?.second) {
                    "BUSINESS" -> R.drawable.ic_bg_flight_business
                    "ECONOMY" -> R.drawable.ic_bg_flight_economy
                    "LA PREMIÈRE" -> R.drawable.ic_bg_flight_lpc
                    "PREMIUM" -> R.drawable.ic_bg_flight_premium
                    else -> R.drawable.ic_bg_flight_unkown_tos
                }

                _imageRes.emit(imageRes)
            } catch (e: Exception) {
                // The exception is reported as an event, and neither flow is changed.
                _errorEventsFlow.emit(e)
            }
        }
    }
}
