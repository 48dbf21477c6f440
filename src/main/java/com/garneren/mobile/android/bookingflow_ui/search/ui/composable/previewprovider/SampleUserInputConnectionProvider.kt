/*
 * Gives Compose previews a single user-entered connection from Paris Charles de Gaulle to
 * Amsterdam Schiphol, built from two airport-type AirportOrStation samples.
 */
package com.garneren.mobile.android.bookingflow_ui.search.ui.composable.previewprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.booking.feature.state.UserInputConnection
import com.garneren.mobile.android.feature.referencedata.domain.model.AirportOrStation
import com.garneren.mobile.android.feature.referencedata.domain.model.OriginDestinationType
import kotlin.sequences.Sequence

class SampleUserInputConnectionProvider :
    PreviewParameterProvider<UserInputConnection> {

    /**
     * Country names are given in upper case here, while the other preview providers use title
     * case.
     */
    private val origin = AirportOrStation(
        cityName = "Paris",
        code = "CDG",
        cityCode = "PAR",
        type = OriginDestinationType.AIRPORT,
        countryName = "FRANCE",
        name = "Paris Charles de Gaulle Airport",
    )

    private val destination = AirportOrStation(
        cityName = "Amsterdam",
        code = "AMS",
        cityCode = "AMS",
        type = OriginDestinationType.AIRPORT,
        countryName = "NETHERLANDS",
        name = "Amsterdam Airport Schiphol",
    )

    /**
     * This provider has one value, so a preview using it renders one connection; add more
     * UserInputConnection entries for further variants.
     */
    override val values: Sequence<UserInputConnection> = sequenceOf(
        UserInputConnection(origin = origin, destination = destination),
    )
}
