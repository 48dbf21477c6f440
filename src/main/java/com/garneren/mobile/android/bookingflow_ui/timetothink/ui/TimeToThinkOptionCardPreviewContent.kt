/*
 * Supplies one sample TimeToThinkData to the card preview, with price, amount and limit all set,
 * so the content state shows the price and all three bullets.
 */
package com.garneren.mobile.android.bookingflow_ui.timetothink.ui

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.booking.feature.model.paxdetails.BookingTimeToThinkLimit
import com.garneren.mobile.android.bookingflow_ui.timetothink.model.TimeToThinkData

internal class TimeToThinkOptionCardPreviewContent : PreviewParameterProvider<TimeToThinkData> {
    /**
     * As a getter, each read builds a new sequence.
     */
    override val values: Sequence<TimeToThinkData>
        get() = sequenceOf(
            TimeToThinkData(
                "76.99 EUR",
                76,
                BookingTimeToThinkLimit(1, 5)
            )
        )
}
