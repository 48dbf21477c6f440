/*
 * Feeds a preview two cancelled flights marked seat-available-or-waiting-list, copied from
 * sampleFlight and differing only in carrier code and name.
 */
package com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.previewprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardData

/**
 * Sample preview provider for flight list card rebooked flights
 */
internal class SampleRebookedFlightPreviewProvider : PreviewParameterProvider<FlightListCardData> {

    override val values: Sequence<FlightListCardData>
        get() = rebookedFlights.asSequence()

    /**
     * copy keeps every other field of sampleFlight, so a change there shows in both entries; each
     * entry renders as a separate preview instance.
     */
    private val rebookedFlights = listOf(
        // Rebooked flight case
        sampleFlight.copy(
            carrierCode = "NW",
            carrierName = "Northwind Airways",
            isSeatAvailableOrWaitingList = true,
            isCancelled = true
        ),
        // Same flight with another carrier
        sampleFlight.copy(
            carrierCode = "CT",
            carrierName = "Contoso Airlines",
            isSeatAvailableOrWaitingList = true,
            isCancelled = true
        )
    )
}
