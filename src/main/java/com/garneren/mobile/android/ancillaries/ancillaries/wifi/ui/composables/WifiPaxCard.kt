/*
 * Builds one passenger's Wi-Fi card: a passenger title, then one entry for each item in the
 * passenger's product list, shown either as a selectable offer or as an already bought product. A
 * checkbox change in an offer card goes up in three steps. The offer card updates its own
 * selection state and reports the offer id and segment id. The lambda remembered in WifiPaxCard
 * adds the passenger id. The caller's callback receives all four values. Automation tags are
 * formed from the caller's prefix plus a type marker and the item's position, so each child
 * element gets a distinct tag within one card.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.wifi.ui.composables

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow

import com.garneren.mobile.android.ancillaries.R
import com.garneren.mobile.android.ancillaries.ancillaries.wifi.ui.model.WifiPaxOffer
import com.garneren.mobile.android.ancillaries.common.ui.composables.AncillaryPriceDisplay
import com.garneren.mobile.android.ancillaries.common.ui.composables.PaxTitle
import com.garneren.mobile.android.ui.base.compose.components.checkbox.appCheckBox
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Read-only entry for a product the passenger already holds: no checkbox or price, only quantity,
 * title and a fixed description string.
 */
@Composable
private fun WifiBoughtProduct(product: WifiPaxOffer.WifiProduct.BoughtProduct, automationTagPrefix: String) {
    AppCard(
        modifier = Modifier
            .fillMaxWidth(),
        elevationDp = AeroElevations.elevation0,
        content = {
            Column(
                modifier = Modifier
                    .padding(AeroPaddings.instance.padding12),
                verticalArrangement = Arrangement.Top,
            ) {
                Row {
                    // The quantity prefix appears only for more than one unit, e.g. amount 3 shows
                    // "3x" followed by the title, while amount 1 shows the title alone.
                    if (product.amount > 1) {
                        AppText(
                            modifier = Modifier.automationTag("${automationTagPrefix}_amount"),
                            type = AeroTextType.Body.SM.Regular,
                            text = "${product.amount}x",
                        )
                        Spacer(modifier = Modifier.width(AeroDimensions.instance.dimension4))
                    }
                    AppText(
                        modifier = Modifier.automationTag("${automationTagPrefix}_name"),
                        type = AeroTextType.Body.SM.Regular,
                        text = product.title,
                    )
                }
                Spacer(modifier = Modifier.height(AeroDimensions.instance.dimension4))
                AppText(
                    modifier = Modifier.automationTag("${automationTagPrefix}_desc"),
                    type = AeroTextType.Body.SM.Regular,
                    text = stringResource(id = R.string.wifi_bought_product_description),
                )
            }
        },
    )
}

/**
 * Selectable offer row whose background reflects the local selection state and whose opacity
 * reflects whether the offer is enabled.
 */
@Composable
private fun WifiOfferCard(
    offer: WifiPaxOffer.WifiProduct.Offer,
    automationTagPrefix: String,
    onCheckChange: (String, String, Boolean) -> Unit,
) {
    // Keyed on offer.selected, so the local state is reset to the incoming value whenever the
    // model's selection changes. Between such changes it holds the value last set by the checkbox,
    // which lets the background react to a tap at once.
    val (selected, setSelected) = remember(offer.selected) { mutableStateOf(offer.selected) }
    // Disabled offers fade to half opacity and enabled ones return to full opacity, animated
    // linearly over 400 ms rather than jumping.
    val alpha by animateFloatAsState(
        targetValue = if (offer.enable) 1F else 0.5F,
        label = "CardAlpha animation",
        animationSpec = tween(durationMillis = 400, easing = LinearEasing)
    )
    AppCard(
        modifier = Modifier
            .graphicsLayer { this.alpha = alpha },
        elevationDp = AeroElevations.elevation0,
        backgroundColor = if (selected) {
            TrinityTheme.aeroColors.selectedColors.selected
        } else {
            TrinityTheme.aeroColors.unselectedColors.unselected
        },
        content = {
            Row(
                modifier = Modifier
                    .padding(AeroPaddings.instance.padding12),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // Weight 1 gives the text column all width left after the spacer and checkbox,
                // keeping the checkbox at the row's end. Long titles wrap to two lines and are
                // then cut with an ellipsis.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                ) {
                    AppText(
                        modifier = Modifier
                            .automationTag("${automationTagPrefix}_title"),
                        type = AeroTextType.Body.SM.Regular,
                        text = offer.title,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                    )
                    Spacer(modifier = Modifier.height(AeroDimensions.instance.dimension8))
                    // The currency amount is the main value, and the miles price is passed as its
                    // suffix.
                    AncillaryPriceDisplay(
                        modifier = Modifier
                            .automationTag("${automationTagPrefix}_price"),
                        amount = offer.currencyPrice,
                        suffix = offer.milesPrice,
                    )
                }

                Spacer(modifier = Modifier.width(AeroDimensions.instance.dimension12))
                // The checkbox's checked state comes from offer.selected, while the card
                // background follows the local state set just below.
                appCheckBox(
                    modifier = Modifier
                        .automationTag("${automationTagPrefix}_checkbox"),
                    checked = offer.selected,
                    onCheckedChange = {
                        setSelected(it)
                        onCheckChange(offer.id, offer.segmentId, it)
                    },
                )
            }
        },
    )
}

/**
 * Public entry point. The callback receives the product id, segment id, passenger id and checked
 * value, in that order.
 */
@Composable
fun WifiPaxCard(
    data: WifiPaxOffer,
    automationTagPrefix: String,
    onCheckChange: (String, String, String, Boolean) -> Unit,
) {
    // Remembered with the passenger id and parent callback as keys: recreated when either changes.
    val onOfferCheckChange = remember(data.id, onCheckChange) {
        { productId: String, segmentId: String, isChecked: Boolean ->
            onCheckChange(productId, segmentId, data.id, isChecked)
        }
    }
    AppCard(
        content = {
            Column(
                modifier = Modifier
                    .padding(AeroPaddings.instance.padding16),
                verticalArrangement = Arrangement.spacedBy(AeroPaddings.instance.padding12),
            ) {
                PaxTitle(
                    name = data.paxName,
                    icon = data.paxTierLevelIconId,
                    internalTag = "${automationTagPrefix}_pax_title",
                )

                // The index counts over the whole list, so offers and bought products share one
                // sequence. For example, with prefix "pax" and items [Offer, Bought, Offer], the
                // tags are "pax_offer_0", "pax_purchased_1" and "pax_offer_2".
                for ((index, product) in data.offers.withIndex()) {
                    // Chooses the composable from the product's subtype. Only offers get the
                    // callback, so bought products cannot trigger a selection change.
                    when (product) {
                        is WifiPaxOffer.WifiProduct.Offer ->
                            WifiOfferCard(
                                offer = product,
                                automationTagPrefix = "${automationTagPrefix}_offer_$index",
                                onCheckChange = onOfferCheckChange,
                            )
                        is WifiPaxOffer.WifiProduct.BoughtProduct ->
                            WifiBoughtProduct(product = product, automationTagPrefix = "${automationTagPrefix}_purchased_$index")
                    }
                }
            }
        },
    )
}
