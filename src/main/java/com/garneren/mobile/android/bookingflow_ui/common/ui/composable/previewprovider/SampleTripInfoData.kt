/*
 * Fixed TripInfoData used as preview sample content: a return trip priced at EUR 200, with one
 * segment out from Amsterdam to Paris and one back.
 */
package com.garneren.mobile.android.bookingflow_ui.common.ui.composable.previewprovider

import com.garneren.mobile.android.bookingflow_ui.paxdetails.model.TripInfoConnectionData
import com.garneren.mobile.android.bookingflow_ui.paxdetails.model.TripInfoData
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.ItineraryType

/**
 * The second segment passes a seventh argument, 3, which the first segment leaves out.
 */
internal val sampleTripInfo: TripInfoData = TripInfoData(
    itineraryType = ItineraryType.RETURN,
    selectedPrice = "EUR 200",
    displayCurrencyIso = "EUR",
    segments = listOf(TripInfoConnectionData("Amsterdam", "Paris", "CDG", "Fri 22 Jun", "12:00", "14:00"),
        TripInfoConnectionData("Paris", "Amsterdam", "AMS", "Fri 21 Apr", "15:45", "17:30", 3))
)
