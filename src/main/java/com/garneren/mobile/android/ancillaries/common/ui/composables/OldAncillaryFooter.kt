/*
 * Renders a checkout footer for ancillary purchases: an optional gradient divider, a total-price
 * row and a pay-or-confirm button. OldAncillaryFooter uses the order's monetary amount to decide
 * whether the price row shows and which button label appears. It then passes the tag prefix and
 * data down to AncillaryPrice and PaymentButton. Each automation tag joins the caller's prefix
 * directly to a fixed suffix, so any separator must be part of the prefix. The previews wrap each
 * piece in AppTheme with mock totals.
 */
package com.garneren.mobile.android.ancillaries.common.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.ancillaries.common.util.extensions.getActualPrice
import com.garneren.mobile.android.ancillaries.common.util.extensions.getMilesAmount
import com.garneren.mobile.android.ancillaries.summarypage.model.TotalPriceData
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.ui.base.R
import com.garneren.mobile.android.ui.base.compose.annotation.AppPreview
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.dividers.DividerWithVerticalGradient
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Shows the total label on the left and the amounts on the right. The label's weight of 1f lets it
 * take the leftover width and wrap, while the amount column keeps its natural width, and the xs
 * spacer keeps the two apart.
 */
@Composable
private fun AncillaryPrice(
    modifier: Modifier = Modifier,
    tagPrefix: String,
    data: TotalPriceData?,
) {
    Row(
        modifier =
            modifier
                .background(TrinityTheme.colors.backgroundTinted)
                .padding(AeroSpacings.aero_space_md)
                .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        AppText(
            modifier =
                Modifier
                    .automationTag("${tagPrefix}total_price_desc")
                    .weight(1f),
            type = TextType.Body.Body1Medium,
            text = stringResource(R.string.hub_summary_ancillary_total_text),
        )
        Spacer(modifier = Modifier.width(AeroDimensions.aero_asset_size_xs))
        Column(
            horizontalAlignment = Alignment.End,
            verticalArrangement = Arrangement.Top,
        ) {
            // A null data skips the miles line entirely, as does a miles amount that is null or
            // empty.
            val milesAmount = data?.getMilesAmount()
            if (milesAmount.isNotNullOrEmpty()) {
                AppText(
                    modifier = Modifier.automationTag("${tagPrefix}total_price_miles"),
                    type = TextType.Body.Body1Bold,
                    text = stringResource(R.string.ancillaries_generic_miles, milesAmount),
                )
                // Spaces the miles line from the currency line only when both are shown.
                Spacer(modifier = Modifier.height(AeroDimensions.aero_asset_size_4xs))
            }
            // The currency line is always drawn; a null data or null price goes through orDash.
            AppText(
                modifier = Modifier.automationTag("${tagPrefix}total_price_currency"),
                type = TextType.Body.Body1Bold,
                text = data?.getActualPrice().orDash(),
            )
        }
    }
}

@Composable
@AppPreview
private fun AncillaryPricePreview() {
    AppTheme {
        AncillaryPrice(
            tagPrefix = "tag_prefix",
            data =
                getMockTotalPriceDataItem(
                    monetaryAmount = 123456.54,
                    equivMiles = 150000,
                ),
        )
    }
}

@Composable
@AppPreview
private fun AncillaryPriceWithMilesPreview() {
    AppTheme {
        AncillaryPrice(
            tagPrefix = "tag_prefix",
            data =
                getMockTotalPriceDataItem(
                    monetaryAmount = 123456.54,
                    equivMiles = 150000,
                ),
        )
    }
}

/**
 * The public footer. When isConfirm is null, the button label is derived from whether the order is
 * free. Setting alwaysShowPrice to false lets free orders hide the price row.
 */
@Composable
fun OldAncillaryFooter(
    modifier: Modifier = Modifier,
    tagPrefix: String,
    data: TotalPriceData?,
    showDivider: Boolean = true,
    alwaysShowPrice: Boolean = true,
    isConfirm: Boolean? = null,
    actionButtonCallback: () -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        if (showDivider) {
            // The divider sits outside the inner column, so that column's background does not
            // paint under it.
            DividerWithVerticalGradient()
        }

        // Gives the button area the plain background, while the price row paints its own tinted
        // one on top.
        Column(
            modifier = Modifier.background(TrinityTheme.colors.background),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Null data or a null amount counts as free. The check is exact equality with 0.0, so
            // an amount of 0.01 is not free.
            val isFree = (data?.monetaryAmount ?: 0.0) == 0.0

            // The price row is hidden only when alwaysShowPrice is false and the order is free.
            if (alwaysShowPrice || !isFree) {
                AncillaryPrice(
                    tagPrefix = tagPrefix,
                    data = data,
                )
            }

            PaymentButton(
                tagPrefix = tagPrefix,
                isConfirm = isConfirm ?: isFree,
                callback = actionButtonCallback,
            )
        }
    }
}

@Composable
fun PaymentButton(
    modifier: Modifier = Modifier,
    tagPrefix: String,
    isConfirm: Boolean,
    callback: () -> Unit,
) {
    // The label resource is chosen from isConfirm alone, and the callback is handed to the button
    // unchanged.
    AppButton(
        modifier =
            modifier
                .automationTag("${tagPrefix}payment_button")
                .padding(AeroSpacings.aero_space_md),
        label =
            stringResource(
                id =
                    if (isConfirm) {
                        R.string.hub_summary_cta_confirm
                    } else {
                        R.string.hub_summary_cta_pay
                    },
            ),
        callback = callback,
    )
}

@Composable
@AppPreview
private fun PaymentButtonPreview() {
    AppTheme {
        PaymentButton(
            tagPrefix = "tag_prefix",
            isConfirm = false,
            callback = {},
        )
    }
}
