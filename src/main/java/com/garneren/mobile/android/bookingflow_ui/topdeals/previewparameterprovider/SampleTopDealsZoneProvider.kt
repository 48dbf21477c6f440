/*
 * Builds one TopDealsZone for Compose previews, holding the same sample deal twice so zone layouts
 * show more than one entry.
 */
package com.garneren.mobile.android.bookingflow_ui.topdeals.previewparameterprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.bookingflow_ui.topdeals.model.TopDeal
import com.garneren.mobile.android.bookingflow_ui.topdeals.model.TopDealPairValues
import com.garneren.mobile.android.bookingflow_ui.topdeals.model.TopDealsZone

/**
 * Sample [PreviewParameterProvider] that provides a [TopDealsZone] configuration for use in Compose previews.
 */
internal class SampleTopDealsZoneProvider : PreviewParameterProvider<TopDealsZone> {
    /**
     * These field values match the deal in SampleTopDealProvider but are declared separately, so
     * editing one sample does not change the other.
     */
    private val topDeal = TopDeal(
        currency = "EUR",
        price = 370.99,
        country = TopDealPairValues(name = "Country", code = "FR"),
        city = TopDealPairValues(name = "Town", code = "TLS"),
        cabinClass = TopDealPairValues(name = "Cabin", code = "ECO"),
        tripType = TopDealPairValues(name = "TripType", code = "RT"),
        fareType = "Fare",
        isPromoFare = true
    )
    /**
     * Both list entries are the same instance, so any code keyed on deal equality sees two equal
     * items in this zone.
     */
    override val values: Sequence<TopDealsZone> = sequenceOf(
        TopDealsZone(
            zone = TopDealPairValues(
                name = "Zone",
                code = "EUR"
            ),
            deals = listOf(topDeal, topDeal)
        )
    )
}
