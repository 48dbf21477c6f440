/*
 * Renders the bottom footer of an ancillary screen: a divider, an optional total-price block and a
 * full-width action button. AncillaryFooter decides whether the price block appears, then passes
 * the same TotalPriceData and tagPrefix to TotalPriceComposable. TotalPriceComposable picks the
 * label text and shows either an "included" text or stacked monetary and miles amounts. Every
 * automation tag is tagPrefix followed by a fixed suffix, so footers given different prefixes can
 * be told apart in tests.
 */
package com.garneren.mobile.android.ancillaries.common.ui.composables

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.garneren.mobile.android.ancillaries.common.util.extensions.formatTotalMiles
import com.garneren.mobile.android.ancillaries.common.util.extensions.formatTotalPrice
import com.garneren.mobile.android.ancillaries.summarypage.model.TotalPriceData
import com.garneren.mobile.android.ui.base.R
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * The caller's modifier applies only to the outer Column, which paints the primary surface colour
 * behind the divider, price block and button.
 */
@Composable
fun AncillaryFooter(
    modifier: Modifier = Modifier,
    tagPrefix: String,
    totalPrice: TotalPriceData,
    onButtonClick: () -> Unit
) {
    Column(
        modifier = modifier
            .background(TrinityTheme.aeroColors.surface.primary)
            .automationTag("${tagPrefix}ancillary_footer_card")
    ) {

        AppDivider(
            modifier = Modifier
                .fillMaxWidth(),
            color = TrinityTheme.aeroColors.border.divider,
        )

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = AeroPaddings.padding16)
                .padding(
                    top = AeroPaddings.padding16,
                    bottom = AeroPaddings.padding24
                )
        ) {
            // A null monetaryAmount hides the whole price block and its spacer, even if a miles
            // amount is set, so the button then sits directly under the top padding.
            if (totalPrice.monetaryAmount != null) {
                TotalPriceComposable(
                    totalPrice = totalPrice,
                    tagPrefix = tagPrefix
                )

                Spacer(modifier = Modifier.height(AeroDimensions.dimension12))
            }

            // A null buttonStringId falls back to the default footer button text; the click lambda
            // only forwards to onButtonClick.
            AppButton(
                modifier = Modifier.automationTag("${tagPrefix}ancillary_footer_button"),
                text = stringResource(totalPrice.buttonStringId ?: R.string.ancillary_footer_button_default),
                onClick = { onButtonClick() },
            )
        }
    }
}

@Composable
fun TotalPriceComposable(
    totalPrice: TotalPriceData?,
    tagPrefix: String
) {
    // A null totalPrice composes nothing, so this composable takes no space at all.
    if (totalPrice != null) {
        // The text is recomputed only when monetaryAmount or noProducts changes; with noProducts
        // true it is a dash instead of a formatted amount.
        val monetaryPrice = remember(totalPrice.monetaryAmount, totalPrice.noProducts) {
            if (totalPrice.noProducts) "-"
            else totalPrice.formatTotalPrice()
        }
        // With noProducts true this is null, which hides the miles line below.
        val milesPrice = remember(totalPrice.milesAmount, totalPrice.noProducts) {
            if (totalPrice.noProducts) null
            else totalPrice.formatTotalMiles()
        }

        // The label has weight 1f and takes the free width beside the price; when the price does
        // not fit, FlowRow wraps it to a new line, and items in a row align on their bottom edges.
        FlowRow(
            modifier = Modifier
                .fillMaxWidth(),
            itemVerticalAlignment = Alignment.Bottom
        ) {

            // Label
            AppText(
                modifier = Modifier
                    .weight(1f)
                    .padding(end = AeroPaddings.padding16).automationTag(
                        "${tagPrefix}ancillary_footer_total_label"
                    ),
                type = AeroTextType.Body.MD.Bold,
                text = stringResource(
                    if (totalPrice.isSummary) R.string.ancillary_footer_total_summary
                    else R.string.ancillary_footer_total
                )
            )

            // Price
            if (totalPrice.isBundledWithUpsell) {
                // When bundled with an upsell, this single "included" text replaces both the
                // monetary and the miles amounts.
                AppText(
                    modifier = Modifier.automationTag(
                        "${tagPrefix}ancillary_footer_included_label"
                    ),
                    type = AeroTextType.Headline.SM,
                    text = stringResource(R.string.ancillary_footer_included),
                )
            } else {
                Column {
                    // AnimatedVisibility fades the amount in and out as its value toggles; during
                    // the exit animation the content can still compose with a null value, which
                    // the empty-string fallback covers.
                    AnimatedVisibility(visible = monetaryPrice != null) {
                        AppText(
                            modifier = Modifier.automationTag(
                                "${tagPrefix}ancillary_footer_monetary_price"
                            ),
                            type = AeroTextType.Headline.SM,
                            text = monetaryPrice ?: "",
                        )
                    }

                    // The miles value is passed as the format argument of
                    // ancillary_footer_miles_format; stringResource is called only when milesPrice
                    // is non-null, and the empty string covers the exit animation.
                    AnimatedVisibility(visible = milesPrice != null) {
                        AppText(
                            modifier = Modifier.automationTag(
                                "${tagPrefix}ancillary_footer_miles_price"
                            ),
                            type = AeroTextType.Body.SM.Regular,
                            text = if (milesPrice == null) "" else stringResource(
                                R.string.ancillary_footer_miles_format,
                                milesPrice
                            ),
                        )
                    }
                }
            }
        }
    }
}
