/*
 * Feeds Compose previews of the trip detail header with two samples that are both built from one
 * base value.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.composables.previewparameterprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.tornetec.android.totoro.mytrips.tripdetail.data.TripDetailHeader

class SampleShareTripDetailHeaderProvider : PreviewParameterProvider<TripDetailHeader> {
    /**
     * In the base sample every enable flag and displayWeather are true, and the weather text and
     * icon name are filled in, so each flag-driven element has data to show.
     */
    private val header = TripDetailHeader(
        connectionId = 1,
        originCity = "Toulouse",
        destinationCity = "Amsterdam",
        destinationCityIataCode = "AMS",
        sharePnrEnable = true,
        isTravelGuideEnable = true,
        contactUsEnable = true,
        addToCalendarEnable = true,
        isUM = false,
        displayWeather = true,
        weatherTemperature = "31°",
        weatherTime = "October",
        weatherIcon = "sunny_intervals",
    )

    /**
     * The second header differs only in isUM, so the unaccompanied-minor rendering can be compared
     * with the normal one.
     */
    override val values: Sequence<TripDetailHeader> = sequenceOf(
        header,
        header.copy(isUM = true)
    )
}
