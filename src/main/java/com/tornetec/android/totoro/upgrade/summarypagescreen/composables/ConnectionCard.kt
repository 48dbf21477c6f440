/*
 * Renders the summary for one upgraded flight connection: a header row with the route codes and
 * the departure date, then a card for the cabin the traveller selected. The card switches between
 * a collapsed view and an expanded view. A remembered flag inside ConnectionCard holds which view
 * is shown, and tapping the cabin row flips it. The collapsed content is dropped as soon as the
 * flag is set, while the expanded content fades in and out through AnimatedVisibility. Both views
 * get the same prices, connection id and change callback, and the route and card state are
 * announced to screen readers as single merged descriptions.
 */
package com.tornetec.android.totoro.upgrade.summarypagescreen.composables

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import com.garneren.mobile.android.common.util.helper.AccessibilityHelper
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce
import com.tornetec.android.totoro.checkout.composable.components.CheckoutDisplayPriceAndMilesComposable
import com.tornetec.android.totoro.checkout.models.CheckoutPrice
import com.tornetec.android.totoro.upgrade.common.model.UpgradeCabinItem
import com.tornetec.android.totoro.upgrade.common.model.UpgradeConnectionItem
import com.tornetec.android.totoro.upgrade.upgradescreen.composables.CabinDescription

/**
 * Shows the first cabin whose isSelected is true, so a later selected cabin is ignored.
 * isMilesPayment and both cabin prices are only passed through to the price display. Every
 * automation tag here starts with automationPrefix.
 */
@Composable
fun ConnectionCard(
    connectionItem: UpgradeConnectionItem,
    isMilesPayment: Boolean,
    automationPrefix: String,
    onChangeClicked: () -> Unit
) {
    // Nothing is shown when no cabin of the connection is selected
    val cabin = connectionItem.cabinItems.firstOrNull { it.isSelected } ?: return

    // Starts collapsed. remember keeps the flag across recompositions, but it is not tied to
    // connectionItem, so a new item in the same slot keeps the old expanded state.
    val expandedState = remember { mutableStateOf(false) }
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The origin comes from the first segment and the destination from the last, so a
            // connection A→B, B→C is labelled A to C. Each code goes through AccessibilityHelper's
            // spellOut, and a missing segment or code gives an empty string.
            val originA11yLabel = connectionItem.connection.segments.firstOrNull()?.origin?.code
                ?.let { with(AccessibilityHelper) { it.spellOut() } } ?: ""
            // Unlike the origin, this value stays nullable until the stringResource call, where it
            // also falls back to an empty string.
            val destinationA11yLabel = connectionItem.connection.segments.lastOrNull()?.destination?.code
                ?.let { with(AccessibilityHelper) { it.spellOut() } }
            val originDestinationA11yLabel = stringResource(
                id = R.string.a11y_origin_to_destination,
                originA11yLabel,
                destinationA11yLabel ?: ""
            )
            // weight(1f) gives the route all width the date does not need, so the date sits at the
            // row's end. Merging descendants with this description makes screen readers announce
            // the spelled-out route instead of the raw codes and the arrow.
            Row(
                modifier = Modifier
                    .weight(1f)
                    .semantics(mergeDescendants = true) {
                        contentDescription = originDestinationA11yLabel
                    },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The visible codes follow the same first-segment and last-segment rule as the
                // spoken label, so both always name the same route.
                AppText(
                    modifier = Modifier
                        .automationTag("${automationPrefix}origin", true),
                    text = connectionItem.connection.segments.firstOrNull()?.origin?.code
                        ?: "",
                    type = AeroTextType.Headline.XS
                )

                AppIconSquare(
                    modifier = Modifier
                        .padding(horizontal = AeroPaddings.padding4)
                        .automationTag("${automationPrefix}arrow_icon"),
                    resId = com.garneren.mobile.android.ui.base.compose.R.drawable.icon_arrow_right,
                    color = TrinityTheme.aeroColors.icon.secondary
                )
                AppText(
                    modifier = Modifier
                        .automationTag("${automationPrefix}destination", true),
                    text = connectionItem.connection.segments.lastOrNull()?.destination?.code ?: "",
                    type = AeroTextType.Headline.XS
                )
            }
            // departureDate is shown exactly as the item holds it, with no formatting here.
            AppText(
                modifier = Modifier
                    .automationTag("${automationPrefix}departure_date"),
                text = connectionItem.departureDate,
                type = AeroTextType.Body.MD.Medium
            )
        }
        // elevation0 draws the card flat, so only the secondary background of the row below sets
        // it apart.
        AppCard(
            modifier = Modifier.padding(top = AeroPaddings.padding16),
            elevationDp = AeroElevations.elevation0,
            content = {
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Read again on every recomposition, so the spoken state follows the flag
                    // after each tap.
                    val a11yCardStateLabel = stringResource(
                        id = if (expandedState.value) {
                            R.string.a11y_ppcu_summary_expanded
                        } else {
                            R.string.a11y_ppcu_summary_collapsed
                        }
                    )
                    // The "see details" hint is added only while collapsed. Collapsed reads as
                    // "<collapsed label>, <cabin name>, <see details>", and expanded reads as
                    // "<expanded label>, <cabin name>".
                    val a11yCardNonExpandedIntention = if (expandedState.value) "" else
                        ", ${stringResource(id = R.string.a11y_ppcu_see_details)}"

                    val a11yCardState = "${a11yCardStateLabel}, ${cabin.cabinName}$a11yCardNonExpandedIntention"
                    // Modifier order matters here. background and clickableDebounce come before
                    // padding, so the coloured and tappable area includes the padding, not just
                    // the text and chevron.
                    Row(
                        modifier = Modifier
                            .background(TrinityTheme.aeroColors.background.secondary)
                            .clickableDebounce {
                                // Each tap flips the flag. This recomposes the chevron, the spoken
                                // state and which content block is shown.
                                expandedState.value = !expandedState.value
                            }
                            .fillMaxWidth()
                            .padding(
                                horizontal = AeroPaddings.padding16,
                                vertical = AeroPaddings.padding12
                            )
                            .semantics(mergeDescendants = true) {
                                this.contentDescription = a11yCardState
                            },
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The weight pushes the chevron to the far end, whatever the length of the
                        // cabin name.
                        AppText(
                            modifier = Modifier
                                .weight(1f)
                                .automationTag("${automationPrefix}cabin_name", true),
                            text = cabin.cabinName,
                            type = AeroTextType.Headline.XS
                        )

                        // Up while expanded and down while collapsed, so the icon points to where
                        // the content will go on the next tap.
                        AppIconSquare(
                            modifier = Modifier
                                .automationTag("${automationPrefix}chevron"),
                            resId = if (expandedState.value) com.garneren.mobile.android.ui.base.compose.R.drawable.icon_chevron_up else com.garneren.mobile.android.ui.base.compose.R.drawable.icon_chevron_down,
                            color = TrinityTheme.aeroColors.icon.primary
                        )
                    }
                    // This block has no animation, unlike the expanded one. When collapsing, it
                    // reappears at once while the expanded content is still animating out.
                    if (!expandedState.value) {
                        // connection.id is used as the index, which only feeds automation tags.
                        CollapsedContent(
                            index = connectionItem.connection.id,
                            isMilesPayment = isMilesPayment,
                            price = cabin.price,
                            priceInMiles = cabin.priceInMiles,
                            automationPrefix = automationPrefix,
                            onChangeClicked = onChangeClicked
                        )
                    }
                    AnimatedVisibility(visible = expandedState.value) {
                        ExpandedContent(
                            cabin = cabin,
                            index = connectionItem.connection.id,
                            isMilesPayment = isMilesPayment,
                            price = cabin.price,
                            priceInMiles = cabin.priceInMiles,
                            automationPrefix = automationPrefix,
                            onChangeClicked = onChangeClicked
                        )
                    }
                }
            }
        )
    }
}

/**
 * Shows the cabin description, a right-aligned price and a change button. The change button calls
 * the same onChangeClicked as the collapsed link.
 */
@Composable
private fun ExpandedContent(
    cabin: UpgradeCabinItem,
    index: Int,
    isMilesPayment: Boolean,
    price: CheckoutPrice?,
    priceInMiles: CheckoutPrice?,
    automationPrefix: String,
    onChangeClicked: () -> Unit
) {
    Column(
        modifier = Modifier.padding(
            top = AeroPaddings.padding16,
            bottom = AeroPaddings.padding24
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // This top padding adds to the column's own top padding, so the description sits lower
        // than the collapsed row's content.
        CabinDescription(
            modifier = Modifier.padding(top = AeroPaddings.padding16),
            item = cabin,
            flightIndex = index,
            automationPrefix = automationPrefix
        )

        // The horizontal padding is set per child here, because the column has only vertical
        // padding.
        Row(
            modifier = Modifier
                .padding(horizontal = AeroPaddings.padding16)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The flexible spacer takes all free width, pushing the price display to the right
            // edge.
            Spacer(modifier = Modifier.weight(1f))

            // The price tags get the bare prefix, while the collapsed view adds the index. With
            // prefix "s_" and id 2, collapsed tags start "s_2_" and expanded ones start "s_".
            CheckoutDisplayPriceAndMilesComposable(
                isRewardMiles = isMilesPayment,
                automationTagPrefix = automationPrefix,
                cashPrice = price,
                milesPrice = priceInMiles
            )
        }
        // The two padding calls stack, giving horizontal inset plus a top gap above the price row.
        AppButton(
            modifier = Modifier
                .padding(horizontal = AeroPaddings.padding16)
                .padding(top = AeroSpacings.spacing16)
                .automationTag("${automationPrefix}${index}_change_button"),
            text = stringResource(id = R.string.bf_ppcu_change_label),
            onClick = {
                onChangeClicked()
            }
        )
    }
}

/**
 * Shows a change link on the left and the price at the end of a single row.
 */
@Composable
private fun CollapsedContent(
    index: Int,
    isMilesPayment: Boolean,
    price: CheckoutPrice?,
    priceInMiles: CheckoutPrice?,
    automationPrefix: String,
    onChangeClicked: () -> Unit
) {
    Row(
        modifier = Modifier
            .padding(top = AeroPaddings.padding16, bottom = AeroPaddings.padding24)
            .padding(horizontal = AeroPaddings.padding16),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // clickableDebounce follows weight(1f), so the whole weighted width is tappable, not only
        // the link text.
        AppText(
            modifier = Modifier
                .weight(1f)
                .clickableDebounce {
                    onChangeClicked()
                }
                .automationTag("${automationPrefix}${index}_change_link"),
            text = stringResource(id = R.string.bf_ppcu_change_label),
            color = TrinityTheme.aeroColors.text.link,
            type = AeroTextType.Body.MD.Medium,
            underline = true
        )
        // The index in this tag prefix keeps the price tags apart between connections on the same
        // screen.
        CheckoutDisplayPriceAndMilesComposable(
            isRewardMiles = isMilesPayment,
            automationTagPrefix = "${automationPrefix}${index}_",
            cashPrice = price,
            milesPrice = priceInMiles
        )
    }
}
