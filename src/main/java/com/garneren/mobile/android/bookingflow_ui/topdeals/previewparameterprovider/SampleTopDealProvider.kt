/*
 * Supplies two TopDeal variants to Compose previews that differ only in the promo-fare flag, so
 * each preview renders once per variant.
 */
package com.garneren.mobile.android.bookingflow_ui.topdeals.previewparameterprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.bookingflow_ui.topdeals.model.TopDeal
import com.garneren.mobile.android.bookingflow_ui.topdeals.model.TopDealPairValues

/**
 * Sample [PreviewParameterProvider] that provides various [TopDeal] configurations for use in Compose previews.
 */
internal class SampleTopDealProvider : PreviewParameterProvider<TopDeal> {
    private val deal = TopDeal(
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
     * copy keeps every other field of deal, so any visual difference between the two previews
     * comes from isPromoFare alone.
     */
    private val dealNoPromoFare = deal.copy(isPromoFare = false)
    /**
     * The sequence order sets the preview order, so the promo version renders first.
     */
    override val values: Sequence<TopDeal> = sequenceOf(
        deal,
        dealNoPromoFare,
    )
}
