package com.garneren.mobile.android.bookingflow_ui.flightlist.model

import androidx.compose.runtime.internal.StabilityInferred
import com.garneren.mobile.android.booking.feature.model.flightlist.FlightInformation
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardData

/**
 * Wrapper containing flight information and display card data.
 *
 * Combines the raw [FlightInformation] model with the UI-ready [FlightListCardData].
 *
 * @property flightInformation Raw flight information.
 * @property flightListCardData UI-ready card data for display.
 */
@StabilityInferred(parameters = 0)
data class FlightInformationWrapper(
    val flightInformation: FlightInformation,
    val flightListCardData: FlightListCardData
)
