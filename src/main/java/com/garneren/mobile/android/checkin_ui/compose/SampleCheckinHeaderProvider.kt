/*
 * Feeds four check-in header variants to Compose previews: a one-way base trip, the same trip as a
 * round trip, and long airport names with and without the unaccompanied-minor flag.
 */
package com.garneren.mobile.android.checkin_ui.compose

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

import com.garneren.mobile.android.checkin_ui.model.CheckinHeaderItem

import kotlin.sequences.Sequence

class SampleCheckinHeaderProvider : PreviewParameterProvider<CheckinHeaderItem> {

    private val baseItem = CheckinHeaderItem(
        originCity = "Amsterdam",
        destinationCity = "Bangkok",
        destinationCityIataCode = "BKK",
        isUnaccompaniedMinor = false,
        isRoundTrip = false
    )

    /**
     * Each copy overrides only the named fields of baseItem. The last two therefore differ only in
     * isUnaccompaniedMinor, which lets the long-name layout be compared with and without it.
     */
    override val values: Sequence<CheckinHeaderItem> = sequenceOf(
        baseItem,
        baseItem.copy(
            isRoundTrip = true
        ),
        baseItem.copy(
            originCity = "Amsterdam Schiphol International Airport",
            destinationCity = "Bangkok Suvarnabhumi International Airport",
            isUnaccompaniedMinor = true,
        ),
        baseItem.copy(
            originCity = "Amsterdam Schiphol International Airport",
            destinationCity = "Bangkok Suvarnabhumi International Airport",
            isUnaccompaniedMinor = false,
        )
    )
}
