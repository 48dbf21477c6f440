/*
 * Previews AllianzFusionOptionCard with one selected sample option, a fixed automation tag prefix
 * and a no-op click handler.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.allianzfusion.ui.composables

import androidx.compose.runtime.Composable
import com.garneren.mobile.android.ancillaries.ancillaries.allianzfusion.model.AllianzFusionViewDataOption
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Price

@DefaultPreview
@Composable
private fun AllianzFusionOptionCardPreview() {
    // isSelected is true, so the preview covers the selected card. Price omits priceType and
    // relies on its default. The four positional nulls fill the parameters after monetaryPrice in
    // declaration order.
    val option = AllianzFusionViewDataOption(
        productId = "0",
        title = "Title",
        description = "Description",
        completeDescription = "Complete description",
        monetaryPrice = Price(amount = 100.0, currencyCode = "EUR"),
        null,
        null,
        null,
        null,
        isSelected = true
    )
    AppTheme {
        AllianzFusionOptionCard(
            optionData = option,
            automationTagPrefix = "prefix",
            onClick = {}
        )
    }
}
