/*
 * Translates the booking flow's passenger-fields call state into the passenger details screen
 * state and writes it straight into the view model's _uiState. Loading and Initial both show
 * Loading, while Empty and Error pass through. Only Success reads the loaded PaxDetailsData, and
 * it combines that data with the supplied PassengerDetailsState and a special-assistance flag from
 * the view model's featureRepository.
 */
package com.garneren.mobile.android.bookingflow_ui.paxdetails.ui

import com.garneren.mobile.android.booking.feature.entity.passengerfields.PaxDetailsData
import com.garneren.mobile.android.booking.feature.model.paxdetails.state.PassengerDetailsState
import com.garneren.mobile.android.booking.feature.state.BookingFlowState
import com.garneren.mobile.android.booking.feature.state.DataState
import com.garneren.mobile.android.bookingflow_ui.paxdetails.extension.getAllRemarks
import com.garneren.mobile.android.bookingflow_ui.paxdetails.extension.getDepartureCityName
import com.garneren.mobile.android.bookingflow_ui.paxdetails.extension.toTripInfoData
import com.garneren.mobile.android.bookingflow_ui.paxdetails.model.PassengerDetailsInformationState
import com.garneren.mobile.android.bookingflow_ui.paxdetails.model.PassengerDetailsUiState

/**
 * Observes booking flow state and converts it into passenger details screen UI state.
 */
internal class PaxDetailsObserveBookingFlowState(
    private val viewModel: PaxDetailsViewModel,
) {
    suspend operator fun invoke(
        bookingFlowState: BookingFlowState,
        passengerDetailsState: PassengerDetailsState,
    ) {
        // The when has no else branch, so it must cover every DataState case, and each branch
        // yields the new UI state.
        viewModel._uiState.value = when (val callState = bookingFlowState.passengerFieldsCallState) {
            is DataState.Loading, is DataState.Initial -> {
                PassengerDetailsUiState.Loading
            }

            is DataState.Empty -> PassengerDetailsUiState.Empty

            is DataState.Success -> {
                // The outer match only establishes Success, and this safe cast supplies the
                // PaxDetailsData type argument so the payload can be read; every later step is
                // null-safe, so missing data produces empty or false values.
                val paxFieldsState =
                    bookingFlowState.passengerFieldsCallState as? DataState.Success<PaxDetailsData>
                val paxDetailsData = paxFieldsState?.data
                // If any link in this chain is null, the remarks fall back to an empty list.
                val remarks = paxDetailsData
                    ?.passengerFields
                    ?.passengerFields
                    ?.getAllRemarks()
                    .orEmpty()

                // This is the destination city name of the reservation's first connection (what
                // getDepartureCityName reads), or an empty string when the reservation is absent.
                val destinationCity = paxDetailsData
                    ?.postOrderResponse
                    ?.order
                    ?.productList
                    ?.flightProduct
                    ?.reservation
                    ?.getDepartureCityName()
                    .orEmpty()

                // hasAncillaryShops is true whenever an ancillary shops link exists, and
                // tripInfoData stays null when the response has no order.
                val generationState = PassengerDetailsInformationState(
                    destinationCity = destinationCity,
                    locationSpecificTextList = remarks,
                    hasAncillaryShops = paxDetailsData?.ancillaryShopsLink != null,
                    tripInfoData = paxDetailsData?.postOrderResponse?.order?.toTripInfoData(
                        flowType = bookingFlowState.flowType
                    )
                )

                // Accessibility services show only when both checks pass; for example, a feature
                // flag of true with a null hasAccessibilityServicesLink gives false.
                PassengerDetailsUiState.Success(
                    passengerDetailsState = passengerDetailsState,
                    informationState = generationState,
                    isAccessibilityServicesEnabled = viewModel.featureRepository.isSpecialAssistanceEnabledInBooking && (paxDetailsData?.hasAccessibilityServicesLink == true),
                )
            }

            is DataState.Error -> {
                PassengerDetailsUiState.Error(
                    callState.error
                )
            }
        }
    }
}
