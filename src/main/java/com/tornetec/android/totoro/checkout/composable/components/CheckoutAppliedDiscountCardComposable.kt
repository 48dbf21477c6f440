/*
 * Renders a flat, rounded card for one applied discount: an icon, the code and its description
 * stacked in a column, and a checkbox that is always drawn as checked. Tapping the checkbox never
 * changes its own state; it only calls onDiscountCodeUnselected, so removing the discount is up to
 * the caller, which must then recompose without this card. Every child gets an automation tag
 * built from the same prefix, so UI tests can find each part under one name.
 */
package com.tornetec.android.totoro.checkout.composable.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.checkbox.AppCheckBox
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * An [AppCard] displaying the given applied [discountCodeNumber] with a checkbox on the right to unselect it
 *
 * @param modifier a [Modifier]
 * @param automationTagPrefix automation tag prefix
 * @param discountCodeNumber discount code number
 * @param discountDescription discount description displayed below discount code number
 * @param onDiscountCodeUnselected lambda called when discount code should be removed
 */
@Composable
fun CheckoutAppliedDiscountCardComposable(
    modifier: Modifier = Modifier,
    automationTagPrefix: String,
    discountCodeNumber: String,
    discountDescription: String,
    onDiscountCodeUnselected: () -> Unit
) {
    // The card fills the available width and has zero elevation, so no shadow sets it apart and it
    // relies on colour alone. The wrapper tag marks the whole card, e.g. prefix
    // "checkout_discount" gives "checkout_discount_wrapper".
    AppCard(
        modifier = modifier
            .fillMaxWidth()
            .automationTag("${automationTagPrefix}_wrapper"),
        elevationDp = AeroElevations.elevation0,
        shape = RoundedCornerShape(AeroRadius.radius4),
        backgroundColor = TrinityTheme.aeroColors.surface.container
    ) {
        // The background is applied before the padding, so the highlight colour also fills the
        // padded area. Vertical centring lines up the icon, the two text lines and the checkbox.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(TrinityTheme.aeroColors.background.highlight)
                .padding(horizontal = AeroPaddings.padding12, vertical = AeroPaddings.padding8),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Icon
            AppIconSquare(
                R.drawable.icon_deals,
                modifier = Modifier.automationTag("${automationTagPrefix}_icon")
            )

            // Discount code number and description
            Column(
                modifier = Modifier
                    .padding(horizontal = AeroPaddings.padding8)
                    .weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The column's weight(1f) gives it only the width left after the icon and checkbox
                // are measured, so long text cannot push the checkbox out of the row.
                AppText(
                    type = AeroTextType.Body.SM.Medium,
                    text = discountCodeNumber,
                    modifier = Modifier.automationTag("${automationTagPrefix}_discount_code_label")
                )
                // The description carries the _amount_label suffix, which is the name UI tests
                // must query to find this text.
                AppText(
                    type = AeroTextType.Label.MD.Regular,
                    text = discountDescription,
                    modifier = Modifier.automationTag("${automationTagPrefix}_amount_label")
                )
            }

            // Checkbox
            AppCheckBox(
                checked = true,
                onValueChange = { onDiscountCodeUnselected() },
                modifier = Modifier
                    .size(AeroDimensions.dimension24)
                    .automationTag("${automationTagPrefix}_checkbox")
            )
        }
    }
}
