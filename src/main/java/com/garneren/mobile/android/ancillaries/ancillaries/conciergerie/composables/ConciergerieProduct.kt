/*
 * Renders one conciergerie product as a card that the user can select. An optional description
 * sits above the card. The card holds the title, an optional bullet list of passengers, the price
 * and a checkbox. Nothing here stores the selection: `product.checked` drives both the highlight
 * and the checkbox, so the caller must supply an updated product for either to change. Tapping the
 * card and changing the checkbox both end in `itemSelected` with the product id, and
 * `product.enabled` greys the text and turns off both input paths.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.conciergerie.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.garneren.mobile.android.ancillaries.ancillaries.conciergerie.model.ConciergerieData
import com.garneren.mobile.android.ancillaries.common.ui.composables.AncillaryPriceDisplay
import com.garneren.mobile.android.ui.base.compose.components.checkbox.appCheckBox
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * `automationPrefix` is prepended as-is to every automation tag, so a prefix of "concierge_"
 * yields tags such as "concierge_checkbox". `itemSelected` receives only `product.productId`.
 */
@Composable
fun ConciergerieProduct(
    product: ConciergerieData.Product,
    automationPrefix: String,
    itemSelected: (String) -> Unit
) {
    // Computed once and shared by the title, passenger rows and price, so all of them grey out
    // together when the product is disabled.
    val textColor = if (product.enabled) {
        TrinityTheme.aeroColors.text.primary
    } else {
        TrinityTheme.aeroColors.text.disabled
    }

    Column(
        modifier = Modifier.padding(horizontal = AeroPaddings.padding16),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // With no description, nothing is drawn above the card, including its bottom padding.
        product.description?.let {
            AppText(
                modifier = Modifier
                    .padding(bottom = AeroPaddings.padding16)
                    .automationTag("${automationPrefix}product_description"),
                text = it
            )
        }
        AppCard(
            modifier = Modifier
                .fillMaxWidth(),
            elevationDp = AeroElevations.elevation0,
            color = if (product.checked) {
                // Only a checked product gets the selected border color, which ties the card
                // highlight to the same flag as the checkbox.
                TrinityTheme.aeroColors.border.selected
            } else {
                // Passing null leaves the card color to `AppCard` when the product is not checked.
                null
            },
            clickable = product.enabled,
            onClick = {
                onProductSelected(itemSelected, product)
            }
        ) {
            Row(
                modifier = Modifier.padding(AeroPaddings.padding12),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The weight lets this column take all the width the checkbox leaves, which keeps
                // the checkbox at the end of the row.
                Column(
                    modifier = Modifier.weight(1F),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // A null title renders no title text, and the passenger list and price still
                    // show.
                    product.title?.let {
                        AppText(
                            modifier = Modifier
                                .automationTag("${automationPrefix}product_title"),
                            type = AeroTextType.Body.SM.Bold,
                            text = it,
                            color = textColor
                        )
                    }
                    // Passengers are listed only when `displayPax` is true; an empty `paxList`
                    // renders no rows.
                    if (product.displayPax) {
                        // Each passenger row is a bullet followed by the name. The tag uses the
                        // list index, so the first entry is tagged "<prefix>product_pax_0".
                        product.paxList.forEachIndexed { index, pax ->
                            Row(
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top
                            ) {
                                AppText(
                                    modifier = Modifier.padding(end = AeroPaddings.padding8),
                                    type = AeroTextType.Body.SM.Regular,
                                    text = "•",
                                    color = textColor
                                )
                                AppText(
                                    modifier = Modifier
                                        .automationTag("${automationPrefix}product_pax_$index"),
                                    type = AeroTextType.Body.SM.Regular,
                                    text = pax,
                                    color = textColor
                                )
                            }
                        }
                    }
                    // Shows the monetary amount with the miles price as its suffix.
                    AncillaryPriceDisplay(
                        modifier = Modifier
                            .padding(top = AeroPaddings.padding8)
                            .automationTag("${automationPrefix}price"),
                        amount = product.monetaryPrice,
                        suffix = product.milesPrice,
                        color = textColor
                    )
                }
                // Its `enabled` follows the same flag as the card's `clickable`, so a disabled
                // product accepts neither a tap nor a toggle.
                appCheckBox(
                    onCheckedChange = { checked ->
                        onCheckboxChanged(itemSelected, product, checked)
                    },
                    modifier = Modifier
                        .padding(start = AeroPaddings.padding12)
                        .automationTag("${automationPrefix}checkbox"),
                    checked = product.checked,
                    enabled = product.enabled
                )
            }
        }
    }
}

/**
 * Handles a tap on the card by passing the product id to the callback.
 */
private fun onProductSelected(itemSelected:(String)->Unit,product:ConciergerieData.Product){
    itemSelected(product.productId)
}

/**
 * Passes only the product id, so the same callback fires for a tick or an untick.
 */
private fun onCheckboxChanged(itemSelected:(String)->Unit,product: ConciergerieData.Product,checked: Boolean){
    itemSelected(product.productId)
}
