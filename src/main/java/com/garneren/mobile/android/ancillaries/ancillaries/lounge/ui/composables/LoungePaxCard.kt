/*
 * Renders one passenger's lounge card for a segment: a title, optional information notices, and a
 * row that shows either a status text or a price with a checkbox. LoungePaxCard derives the
 * checked state from the pax data and animates the card border between the selected and primary
 * colours. It passes LoungeOfferCard a two-argument callback that adds the pax id, so a checkbox
 * toggle reaches the caller as (segmentId, paxId, checked). The checkbox appears only for an offer
 * the pax is neither eligible for nor has bought.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.lounge.ui.composables

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.ancillaries.R
import com.garneren.mobile.android.ancillaries.ancillaries.lounge.model.LoungeProduct
import com.garneren.mobile.android.ancillaries.common.ui.composables.AncillaryPriceDisplay
import com.garneren.mobile.android.ancillaries.common.ui.composables.PaxTitle
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.ui.base.compose.components.checkbox.appCheckBox
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.components.widget.notificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Private row for one pax's offer; isChecked comes from the parent, and the checkbox reports the
 * segment id with the new value to onCheckChange.
 */
@Composable
private fun LoungeOfferCard(
    segmentId: String,
    pax: LoungeProduct.LoungePax,
    isChecked: Boolean,
    automationTagPrefix: String,
    onCheckChange: (String, Boolean) -> Unit
) {
    FlowRow(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding8),
        itemVerticalAlignment = Alignment.CenterVertically
    ) {
        when {
            // Eligible takes precedence over bought for the text, e.g. both true shows
            // R.string.y0. When neither holds, a non-null offer shows its price; with no offer,
            // nothing appears before the spacer.
            pax.eligibleProduct || pax.boughtProduct -> AppText(
                modifier = Modifier.automationTag("${automationTagPrefix}description"),
                text = stringResource(
                    if (pax.eligibleProduct) R.string.y0 else R.string.x0
                ),
                type = AeroTextType.Body.SM.Regular
            )
            pax.offer != null -> AncillaryPriceDisplay(
                modifier = Modifier.automationTag("${automationTagPrefix}price"),
                amount = pax.offer.currencyPrice,
                suffix = pax.offer.milesPrice
            )
        }
        // The weighted spacer pushes the checkbox to the end of the row.
        Spacer(
            modifier = Modifier
                .weight(1f)
        )
        // Same condition as the price branch, so a checkbox appears exactly when a price is shown.
        if (pax.offer != null && !pax.eligibleProduct && !pax.boughtProduct) {
            appCheckBox(
                modifier = Modifier.automationTag("${automationTagPrefix}checkbox"),
                checked = isChecked,
                onCheckedChange = { checked ->
                    onCheckChange(segmentId, checked)
                }
            )
        }
    }
}

@Composable
fun LoungePaxCard(
    segmentId: String,
    data: LoungeProduct.LoungePax,
    automationTagPrefix: String,
    onCheckChange: (String, String, Boolean) -> Unit
) {
    // Keyed on data, so a new pax object rebuilds the derived state. Eligible or bought pax count
    // as checked, which turns the border to the selected colour even though no checkbox is shown.
    val isOfferChecked by remember(data) {
        derivedStateOf { data.eligibleProduct || data.boughtProduct || data.offer?.selected == true }
    }

    // Remembered per pax id and callback
    val onOfferCheckChange: (String, Boolean) -> Unit = remember(data.paxId, onCheckChange) {
        { segmentId, checked ->
            onCheckChange(segmentId, data.paxId, checked)
        }
    }
    // Animates between the two border colours whenever isOfferChecked flips.
    val borderColor by animateColorAsState(
        targetValue = if (isOfferChecked) {
            TrinityTheme.aeroColors.border.selected
        } else {
            TrinityTheme.aeroColors.border.primary
        },
        label = "BorderColor animation"
    )

    AppCard(elevationDp = AeroElevations.elevation0, color = borderColor) {
        Column(
            modifier = Modifier
                .padding(AeroPaddings.padding16),
            verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding12),
            horizontalAlignment = Alignment.Start
        ) {

            PaxTitle(data.paxName, data.paxTierLevelIconId, internalTag = "${automationTagPrefix}pax_title")

            // The free-text notice is shown only when fbInformation is non-null; the voucher
            // notice below uses a fixed string resource instead.
            if (data.fbInformation != null) {
                notificationCard(
                    modifier = Modifier
                        .fillMaxWidth()
                        .automationTag("${automationTagPrefix}fb_information"),
                    message = data.fbInformation,
                    severity = Severity.Information
                )
            }

            if (data.hasFBLoungeVoucher) {
                notificationCard(
                    modifier = Modifier
                        .fillMaxWidth()
                        .automationTag("${automationTagPrefix}fb_voucher"),
                    message = stringResource(R.string.z0),
                    severity = Severity.Information
                )
            }

            // The tag prefix gains "offer", so the row's tags become e.g. <prefix>offerprice or
            // <prefix>offercheckbox.
            LoungeOfferCard(segmentId, data, isOfferChecked, "${automationTagPrefix}offer", onOfferCheckChange)
        }
    }
}
