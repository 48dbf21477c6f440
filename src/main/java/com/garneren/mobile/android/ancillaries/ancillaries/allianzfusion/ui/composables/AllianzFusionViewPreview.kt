/*
 * Previews AllianzFusionView with a header built from AllianzFusionViewData and two sample
 * options. The options differ only in id, title, description lines and amount, 200.0 against 500.0
 * USD. Neither option has a fiscal code, and all three callbacks are empty lambdas.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.allianzfusion.ui.composables

import androidx.compose.runtime.Composable
import com.garneren.mobile.android.ancillaries.ancillaries.allianzfusion.model.AllianzFusionViewData
import com.garneren.mobile.android.ancillaries.ancillaries.allianzfusion.model.AllianzFusionViewDataOption
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Price
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.PriceType

@DefaultPreview
@Composable
private fun AllianzFusionViewPreview() {
    // Each description separates its three lines with newlines. The last positional null fills the
    // parameter that follows fiscalCode. isSelected is not passed, so it keeps its constructor
    // default; file one's preview sets it explicitly.
    val previewOptions = listOf(
        AllianzFusionViewDataOption(
            productId = "1",
            title = "Sedes Classis Oeconomicae",
            description = "Sedile commodum\nEntertainment volatu\nSnacks complentarii",
            completeDescription = null,
            monetaryPrice = Price(
                priceType = PriceType.CURRENCY,
                amount = 200.0,
                currencyCode = "USD"
            ),
            null,
            null,
            fiscalCode = null,
            null
        ),
        AllianzFusionViewDataOption(
            productId = "2",
            title = "Upgrade Classis Negotii",
            description = "Sedilia reclinata\nPrioritas boarding\nAccessus exclusive conclave",
            completeDescription = null,
            monetaryPrice = Price(
                priceType = PriceType.CURRENCY,
                amount = 500.0,
                currencyCode = "USD"
            ),
            null,
            null,
            fiscalCode = null,
            null
        )
    )
    // The lone positional null fills the fourth parameter, which sits between notification and
    // options.
    val previewData = AllianzFusionViewData(
        title = "Travel with peace and mind",
        desc = "Embark on your journey with peace and mind and make Allianz Travel your choice.",
        notification = "Prices are per booking for all passengers (tax included).",
        null,
        options = previewOptions
    )
    AppTheme {
        // viewData is null, while allianzFusionViewData carries all the sample content.
        AllianzFusionView(
            viewData = null,
            allianzFusionViewData = previewData,
            onOptionSelected = {},
            onLearnMoreClick = {},
            onBackClick = {}
        )
    }
}
