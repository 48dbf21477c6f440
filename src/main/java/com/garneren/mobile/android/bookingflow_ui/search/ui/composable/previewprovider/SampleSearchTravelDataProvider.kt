/*
 * Feeds Compose previews with two travel-data states for a Paris to Amsterdam search. In the
 * first, the airport and customer loading flags are on; in the second, they are off. The base
 * state fixes cabin class, miles mode and empty passenger and location lists. The second value is
 * a copy that changes only the loading fields.
 */
package com.garneren.mobile.android.bookingflow_ui.search.ui.composable.previewprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.booking.feature.model.search.MilesAndContractSelectionInfo
import com.garneren.mobile.android.booking.feature.model.search.state.BookingSearchTravelDataState
import com.garneren.mobile.android.feature.referencedata.domain.model.AirportOrStation
import com.garneren.mobile.android.feature.referencedata.domain.model.OriginDestinationType
import java.time.LocalDate
import kotlin.sequences.Sequence

internal class SampleSearchTravelDataProvider :
    PreviewParameterProvider<BookingSearchTravelDataState> {

    private val origin = AirportOrStation(
        code = "CDG",
        name = "Paris Charles de Gaulle Airport",
        type = OriginDestinationType.AIRPORT,
        cityCode = "PAR",
        cityName = "Paris",
        countryName = "France"
    )

    private val destination = AirportOrStation(
        code = "AMS",
        name = "Amsterdam Airport Schiphol",
        type = OriginDestinationType.AIRPORT,
        cityCode = "AMS",
        cityName = "Amsterdam",
        countryName = "Netherlands"
    )

    /**
     * LocalDate.now() is read once when the provider is built, so outbound and inbound fall on the
     * same day, and the dates shift with the day the preview runs.
     */
    private val sampleState = BookingSearchTravelDataState(
        origin = origin,
        destination = destination,
        locations = listOf(),
        travelParty = listOf(),
        isUnaccompaniedMinorFlow = false,
        isLoadingAirport = true to true,
        isCustomerLoading = true,
        selectedCabinClassCode = "ECONOMY",
        selectedCabinClassLabel = "Economy",
        outboundAndInboundSelectedDates = LocalDate.now() to LocalDate.now(),
        milesAndContractSelectionInfo = MilesAndContractSelectionInfo(
            isMilesModeSelected = true,
            isContractOptionSelected = false
        ),
        customer = null
    )

    /**
     * The loading state comes first and the loaded state second.
     */
    override val values: Sequence<BookingSearchTravelDataState> = sequenceOf(
        sampleState,
        sampleState.copy(
            isLoadingAirport = false to false,
            isCustomerLoading = false
        )
    )
}
