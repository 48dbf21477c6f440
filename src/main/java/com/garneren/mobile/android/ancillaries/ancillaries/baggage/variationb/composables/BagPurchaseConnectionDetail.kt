/*
 * Renders the bag options for one connection: a card per passenger, an optional special-baggage
 * card and a disclaimer. BagPurchaseConnectionDetail collects the passenger cards for the
 * connection index from the view model. It wraps the view model's add and remove actions in
 * lambdas that take arguments in the order the passenger cards use, and hands them to
 * BagPaxDetail. SpecialBag draws the special-baggage title and a clickable card that forwards taps
 * to one callback. Each text comes from the optional versioned text state and falls back to a
 * string resource when the state or that field is null.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.ancillaries.R
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb.BagPurchaseViewModel
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb.model.BaggageScreenVersionedTextState
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb.model.PaxCard
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import kotlinx.collections.immutable.toImmutableList

/**
 * Every automation tag is automationPrefix plus a fixed suffix, so a prefix of "c1_" gives
 * "c1_special_bag_disclaimer". Passing a null state makes every text come from resources.
 */
@Composable
fun BagPurchaseConnectionDetail(
    viewModel: BagPurchaseViewModel,
    state: BaggageScreenVersionedTextState? = null,
    connectionIndex: Int,
    automationPrefix: String,
    onActivateAmexBagBenefitClicked: (String) -> Unit
) {
    // The initial value is an empty immutable list, so no passenger cards render until the flow
    // emits. Collection follows the lifecycle, so it pauses while the owner is below the started
    // state.
    val paxCards by viewModel.getPaxCardsForConnection(connectionIndex)
        .collectAsStateWithLifecycle(emptyList<PaxCard>().toImmutableList())
    // The pax callbacks receive (bagCode, connectionId, paxId)
    val onRemoveBagClicked = remember {
        { bagCode: String, connectionId: String, paxId: String ->
            viewModel.onRemoveBag(paxId, connectionId, bagCode)
        }
    }
    // The lambda receives (bagCode, connectionId, paxId) but addBag takes (paxId, connectionId,
    // bagCode), so the arguments are reordered here. Because remember has no keys, the same
    // instance survives recompositions and keeps the viewModel captured on first composition.
    val onAddBagClicked = remember {
        { bagCode: String, connectionId: String, paxId: String ->
            viewModel.addBag(paxId, connectionId, bagCode)
        }
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(AeroPaddings.padding16)
    ) {
        // A 16 spacer follows every card, the last one included, so it also separates the final
        // card from the next section.
        paxCards.forEach { paxCard: PaxCard ->
            BagPaxDetail(
                paxCard,
                onRemoveBagClicked,
                onAddBagClicked,
                onActivateAmexBagBenefitClicked
            )
            Spacer(Modifier.height(AeroPaddings.padding16))
        }
        // The special-baggage section and its 32 spacer appear only while bagAvailabilityState
        // holds true. Otherwise the disclaimer follows the passenger cards directly.
        if (viewModel.bagAvailabilityState.value) {
            SpecialBag(
                automationPrefix,
                state
            ) { 
                // This lambda fills SpecialBag's onActivateAmexBagBenefitClicked parameter, so a
                // tap on that card calls onSpecialBagClicked rather than the outer callback of the
                // same name.
                viewModel.onSpecialBagClicked()
            }
            Spacer(Modifier.height(AeroSpacings.spacing32))
        }
        // Unlike the special-baggage section, the disclaimer is shown whatever
        // bagAvailabilityState holds.
        AppText(
            text = state?.specialBaggageDisclaimerText ?: stringResource(R.string.special_bag_disclaimer),
            modifier = Modifier.automationTag(
                automationPrefix + "special_bag_disclaimer"
            )
        )
    }
}

/**
 * Shows a headline and then a flat rounded card holding an image, a title and description, and a
 * trailing icon, with the whole card acting as one click target for the callback.
 */
@Composable
private fun SpecialBag(
    automationPrefix: String,
    state: BaggageScreenVersionedTextState? = null,
    onActivateAmexBagBenefitClicked: () -> Unit,
) {
    Column(modifier = Modifier) {
        AppText(
            text = state?.specialBaggageSectionTitle ?: stringResource(R.string.special_bag_title),
            modifier = Modifier.automationTag(automationPrefix + "special_bag_title"),
            textType = AeroTextType.Headline.SM,
        )
        Spacer(Modifier.height(AeroSpacings.spacing16))
        AppCard(
            shape = RoundedCornerShape(AeroRadius.radius8Alt),
            elevationDp = AeroElevations.elevation0,
            onClick = onActivateAmexBagBenefitClicked,
        ) {
            Row(
                modifier = Modifier.padding(AeroPaddings.padding16),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(AeroSpacings.spacing12)
            ) {
                // A null contentDescription marks the image as decorative, so accessibility
                // services skip it.
                Image(
                    painter = painterResource(R.drawable.special_bag_image),
                    contentDescription = null,
                    modifier = Modifier
                        .size(AeroDimensions.dimension80)
                        .automationTag(automationPrefix + "special_bag_img")
                )
                // weight(1f) gives this column the width left between the 80 image and the icon,
                // so long texts wrap instead of pushing the icon off the row.
                Column(
                    modifier = Modifier
                        .weight(1f)
                ) {
                    AppText(
                        text = state?.specialBaggageCardTitle ?: stringResource(R.string.special_bag_card_title),
                        modifier = Modifier.automationTag(
                            automationPrefix + "special_bag_card_title"
                        ),
                        textType = AeroTextType.Headline.XS,
                    )
                    // Each field falls back on its own, so a state with only the card title set
                    // still shows the resource description.
                    AppText(
                        text = state?.specialBaggageCardText
                            ?: stringResource(R.string.special_bag_card_description),
                        modifier = Modifier.automationTag(
                            automationPrefix + "special_bag_card_desc"
                        ),
                    )
                }
                AppIconSquare(
                    resId = R.drawable.special_bag_card_icon,
                )
            }
        }
    }
}
