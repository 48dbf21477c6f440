/*
 * Renders a booking screen's price header from nullable trip data, switching between a regular
 * price and a time-to-think price based on the data's flag. Three remembered derived values pick
 * the flag, the currency and the price, and a resource placeholder is used when no price is set. A
 * reward-flow branch shows the price with a taxes line, while every other case shows one annotated
 * price whose currency span gets its own style. Below it, a wrapping row pairs a legal notice for
 * the same price mode with a tappable link that calls the caller's summary callback.
 */
package com.garneren.mobile.android.bookingflow_ui.common.ui.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString

import com.garneren.mobile.android.bookingflow_ui.R
import com.garneren.mobile.android.bookingflow_ui.paxdetails.model.TripInfoData
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppAnnotatedText
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.addType
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce

@Composable
fun BookingHeaderPriceInformationComposable(
    data: TripInfoData?,
    automationTagPrefix: String,
    onViewPriceSummaryClick: () -> Unit
) {
    // Null data counts as no time-to-think, so a missing object falls back to the regular price
    // fields. Keying remember on data rebuilds the value whenever a different data instance
    // arrives.
    val hasTimeToThink by remember(data) {
        derivedStateOf {
            data?.withTimeToThink == true
        }
    }
    // A missing currency becomes an empty string, which keeps the indexOf call below non-null.
    val currencyText by remember(data) {
        derivedStateOf {
            (if (hasTimeToThink) {
                data?.timeToThinkCurrency
            } else {
                data?.currency
            }) ?: ""
        }
    }
    // This is resolved outside remember because stringResource is composable. It is also a
    // remember key, so a resource change recomputes the price.
    val defaultPriceText = stringResource(id = R.string.price_details_default_price)
    val priceText by remember(data, defaultPriceText) {
        derivedStateOf {
            (if (hasTimeToThink) {
                data?.timeToThinkPrice
            } else {
                data?.tripPrice
            })
                ?: defaultPriceText
        }
    }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier.padding(AeroPaddings.padding16)
    ) {
        // The reward layout is used only when time-to-think is off. With it on, reward trips fall
        // through to the annotated layout and show the time-to-think price.
        if (data?.isRewardFlow == true && !hasTimeToThink) {
            val tripTaxes = data.tripTaxes
            AppText(
                text = priceText,
                type = AeroTextType.Headline.LG,
                modifier = Modifier.automationTag("${automationTagPrefix}price_details_miles")
            )
            // The label and the taxes are joined by a single space. Null or empty taxes leave the
            // label on its own.
            AppText(
                text = listOfNotNull(
                    stringResource(com.garneren.mobile.android.bookingflow_ui.R.string.price_details_taxes_label),
                    tripTaxes?.takeIf { it.isNotEmpty() }
                ).joinToString(" "),
                type = AeroTextType.Headline.XS,
                modifier = Modifier.automationTag("${automationTagPrefix}price_details_taxes")
            )
        } else {
            // With price "EUR 120" and currency "EUR", the index is 0 and the end is 3, which is
            // below the length 7, so characters 0 to 3 are styled. With "120 EUR", the end 7
            // equals the length, so no span is added. A currency that is not found gives -1, and
            // nothing is styled.
            val priceIndex = priceText.indexOf(currencyText)
            AppAnnotatedText(
                text = buildAnnotatedString {
                    append(priceText)
                    // The currency part of the price is shown in a smaller headline style
                    if (priceIndex != -1 && (priceIndex + currencyText.length) < priceText.length) {
                        addType(
                            type = AeroTextType.Headline.SM,
                            start = priceIndex,
                            end = priceIndex + currencyText.length
                        )
                    }
                },
                type = AeroTextType.Headline.XL,
                modifier = Modifier.automationTag("${automationTagPrefix}price_details_price")
            )
        }
        Spacer(modifier = Modifier.height(AeroPaddings.padding12))
        // SpaceBetween pushes the notice and the link to opposite edges. FlowRow moves the link
        // onto a new line when both do not fit.
        FlowRow(
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalArrangement = Arrangement.Bottom,
            modifier = Modifier.fillMaxWidth()
        ) {
            // The notice follows the same time-to-think flag that chose the price, so the notice
            // and the price describe the same mode.
            AppText(
                text = stringResource(
                    if (hasTimeToThink) {
                        com.garneren.mobile.android.bookingflow_ui.R.string.price_details_legal_notice_time_to_think
                    } else {
                        com.garneren.mobile.android.bookingflow_ui.R.string.price_details_legal_notice
                    }
                ),
                type = AeroTextType.Label.MD.Regular,
                modifier = Modifier
                    .padding(end = AeroPaddings.padding8)
                    .automationTag("${automationTagPrefix}price_details_price_legal_notice")
            )
            // A tap only forwards to onViewPriceSummaryClick. This composable keeps no state of
            // its own about the summary.
            AppText(
                text = stringResource(R.string.price_details_price_summary_cta),
                color = TrinityTheme.aeroColors.content.link,
                type = AeroTextType.Label.MD.Bold,
                modifier = Modifier
                    .clickableDebounce {
                        onViewPriceSummaryClick()
                    }
                    .automationTag("${automationTagPrefix}price_details_price_summary_cta")
            )
        }
    }
}
