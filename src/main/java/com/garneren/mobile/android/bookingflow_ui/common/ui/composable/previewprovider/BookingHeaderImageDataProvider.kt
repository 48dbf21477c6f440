/*
 * Supplies Compose previews with one BookingSearchHeaderData: an approved return trip departing
 * Amsterdam (AMS), entered through the TIME_TO_THINK entry point.
 */
package com.garneren.mobile.android.bookingflow_ui.common.ui.composable.previewprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.bookingflow_ui.bookingdetails.model.EntryPoint
import com.garneren.mobile.android.bookingflow_ui.common.model.BookingSearchHeaderData
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.ItineraryType

internal class BookingHeaderImageDataProvider : PreviewParameterProvider<BookingSearchHeaderData> {
    private val headerData = BookingSearchHeaderData(
            tripIsApproved = true,
            departureCode = "AMS",
            departureCity = "Amsterdam",
            tripType = ItineraryType.RETURN,
            entryPoint = EntryPoint.TIME_TO_THINK
        )

    /**
     * The sequence holds a single element, so each preview that uses this provider renders once.
     */
    override val values: Sequence<BookingSearchHeaderData> = sequenceOf(headerData)
}
