/*
 * Supplies Compose previews with one sample list of share-trip entries, built by
 * ShareTripData.createShareTripDataList from fixed route and departure strings and a
 * default-constructed AeroPalette.
 */
package com.garneren.mobile.android.ui.base.compose.components.tripdetails.share.previewprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.ui.base.compose.components.tripdetails.share.models.ShareTripData
import com.garneren.mobile.android.ui.base.compose.theme.AeroPalette

class SampleShareTripDataProvider : PreviewParameterProvider<List<ShareTripData>> {
    /**
     * The sequence holds exactly one list, so a preview using this provider renders a single
     * variant.
     */
    override val values: Sequence<List<ShareTripData>> = sequenceOf(
        ShareTripData.createShareTripDataList(
            aeroPalette = AeroPalette(),
            departureDay = "10 March 2050",
            departureMonth = "March",
            departureYear = "2025",
            departureAirportCode = "AMS",
            departureAirport = "Amsterdam",
            arrivalAirportCode = "JFK",
            arrivalAirport = "New York",
            arrivalLocation = "USA",
            departureTime = "8h 15m"
        )
    )
}
