/*
 * Turns the booking flow state into the multi-city (open-jaw) search screen state.
 */
package com.garneren.mobile.android.bookingflow_ui.search.extension

import com.garneren.mobile.android.booking.feature.extension.isUnaccompaniedMinorFlow
import com.garneren.mobile.android.booking.feature.model.search.MilesAndContractSelectionInfo
import com.garneren.mobile.android.booking.feature.state.BookingFlowState
import com.garneren.mobile.android.bookingflow_ui.common.extension.getCabinClassNameFromCode
import com.garneren.mobile.android.bookingflow_ui.common.extension.getSelectedDatesAreAscending
import com.garneren.mobile.android.bookingflow_ui.search.ui.composable.multicity.state.BookingSearchOpenJawTravelDataState
import com.garneren.mobile.android.bookingflow_ui.search.ui.composable.multicity.state.OpenJawLocation

/**
 * Each user connection becomes one leg, indexed by its list position. The error pair comes from
 * the flow's originLoaded and destinationLoaded flags, not from the connection itself, so every
 * leg shows the same errors. For example, originLoaded false and destinationLoaded true gives
 * (true, false) on each leg. The customer error is likewise the inverse of customerLoaded.
 */
fun BookingFlowState.toSearchOpenJawTravelData() =
    BookingSearchOpenJawTravelDataState(
        openJaws = userInputConnections.mapIndexed { index, userInputConnection ->
            OpenJawLocation(
                index = index,
                originCode = userInputConnection.origin,
                destinationCode = userInputConnection.destination,
                locationsErrors = !originLoaded to !destinationLoaded,
                departureDate = userInputConnection.outboundDate
            )
        },
        travelParty = travelParty,
        supportedPassengerTypes = supportedPassengerTypes,
        hasUnaccompaniedMinors = this.isUnaccompaniedMinorFlow(),
        cabinClassCode = selectedCabinClassCode,
        cabinClassName = getCabinClassNameFromCode(),
        datesAscending = getSelectedDatesAreAscending(userInputConnections),
        displayCustomerError = !customerLoaded,
        milesData = MilesAndContractSelectionInfo(
            isSwitchEnabled = isBookingWithMilesEnabled,
            shouldDisplayMilesSelector = shouldShowMilesAndContractOption
        ),
        customer = customer
    )
