package com.tornetec.android.totoro.mytrips.tripdetail.composables.previewparameterprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.tornetec.android.totoro.mytrips.tripdetail.data.TripDetailHeader

class SampleShareTripDetailHeaderProvider : PreviewParameterProvider<TripDetailHeader> {
    private val header = TripDetailHeader(
        pnrId = 1,
        origin = "Toulouse",
        destination = "Amsterdam",
        destinationCode = "AMS",
        sharePnrEnable = true,
        itineraryVisible = true,
        displayCheckStatus = true,
        displayCheckIn = true,
        isCancelled = false,
        isNBAPnr = true,
        temperature = "31°",
        currentMonth = "October",
        weatherIcon = "sunny_intervals",
    )

    /**
     * The second header differs only in isCancelled, so the cancelled rendering can be compared
     * with the normal one.
     */
    override val values: Sequence<TripDetailHeader> = sequenceOf(
        header,
        header.copy(isCancelled = true)
    )
}
