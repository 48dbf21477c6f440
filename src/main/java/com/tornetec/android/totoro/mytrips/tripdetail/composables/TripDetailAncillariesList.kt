/*
 * Draws a trip's ancillaries as one row of equal-width cards. When there are exactly three it uses
 * a vertical layout, and for any other count a horizontal one. TripDetailAncillariesList loops
 * over the list and wraps each of its three callbacks so that the card's row index is added in
 * front of the card's own arguments. Each card then picks one callback from the ancillary's
 * fields. Both card composables use the same click priority and the same icon and title lookup
 * from a productClass that may be null.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.tornetec.android.totoro.mytrips.tripdetail.composables.extension.getAncillaryTitle
import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionItem
import com.tornetec.android.totoro.util.helpers.getProductClassIcon

/**
 * An empty ancillaries list still gives an empty row with its bottom padding. For example, a tap
 * on the second card, which has segmentId 7 and productClass P, ends as onAncillaryClicked(1, 7,
 * P).
 */
@Composable
fun TripDetailAncillariesList(
    data: ConnectionItem.AncillariesList,
    onAncillaryClicked: (rowPosition: Int, ancillaryPosition: Int, productClass: ProductClass) -> Unit,
    onLmpuClicked: (rowPosition: Int, ancillaryPosition: Int) -> Unit,
    onUpgradeInAdvanceClicked: (rowPosition: Int) -> Unit
) {
    // height(IntrinsicSize.Max) together with each card's fillMaxHeight makes every card as tall
    // as the tallest one, and weight(1f) splits the width equally. The row tag joins prefix and
    // "ancillaries_list" with no separator, but the card tags add "_".
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Max)
            .padding(bottom = AeroPaddings.padding16)
            .automationTag(
                tag = "${data.prefix}ancillaries_list"
            ),
        horizontalArrangement = Arrangement.spacedBy(AeroPaddings.padding8)
    ) {
        // index is the card's position in this row and is passed on as rowPosition.
        // ancillary.segmentId is a separate value and is passed on as ancillaryPosition.
        data.ancillaries.forEachIndexed { index, ancillary ->
            // Exactly three ancillaries are shown as vertical cards, any other count as horizontal cards
            if (data.ancillaries.size == 3) {
                // data.prefix becomes the card's automationTag parameter, and the trailing lambda
                // fills onUpgradeNotOffered.
                VerticalAncillaryCard(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight(),
                    ancillary,
                    data.prefix,
                    { ancillaryIndex, productClass -> onAncillaryClicked(index, ancillaryIndex, productClass) },
                    { onLmpuClicked(index, it) }
                ) {
                    onUpgradeInAdvanceClicked(index)
                }
            } else {
                // Wired exactly like the vertical card, so switching between the layouts never
                // changes which callback a tap reaches.
                HorizontalAncillaryCard(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight(),
                    ancillary,
                    data.prefix,
                    { ancillaryIndex, productClass -> onAncillaryClicked(index, ancillaryIndex, productClass) },
                    { onLmpuClicked(index, it) }
                ) { onUpgradeInAdvanceClicked(index) }
            }
        }
    }
}

/**
 * Shows the icon to the left of the title. When productClass is null, the card tag ends in
 * "upgrade".
 */
@Composable
private fun HorizontalAncillaryCard(
    modifier: Modifier = Modifier,
    ancillary: ConnectionItem.AncillariesList.Ancillary,
    automationTag: String,
    onAncillaryNotOffered: (Int, ProductClass) -> Unit,
    onLmpuNotOffered: (Int) -> Unit,
    onUpgradeNotOffered: () -> Unit
) {
    AppCard(
        modifier = modifier.automationTag(
            tag = "${automationTag}_horizontal_card_${ancillary.productClass?.name ?: "upgrade"}"
        ),
        elevationDp = AeroElevations.elevation0,
        onClick = {
            if (ancillary.segmentId != null && ancillary.productClass != null) {
                // The branches are tested in order, so an ancillary that has segmentId,
                // productClass and lmpu all set reaches only this callback.
                onAncillaryNotOffered(ancillary.segmentId, ancillary.productClass)
            } else if (ancillary.lmpu && ancillary.segmentId != null) {
                // The LMPU callback gets segmentId but no productClass. An lmpu ancillary without
                // a segmentId falls through to the upgradeInAdvance check.
                onLmpuNotOffered(ancillary.segmentId)
            } else if (ancillary.upgradeInAdvance) {
                // When no condition matches, for example lmpu is false and upgradeInAdvance is
                // false, a tap does nothing.
                onUpgradeNotOffered()
            }
        },
        content = {
            Row(
                modifier = Modifier.padding(AeroPaddings.padding8),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // contentDescription is null, so accessibility services skip the image and the
                // title text carries the meaning. The image and name tags do not include
                // productClass, so every card in the row shares them.
                Image(
                    modifier = Modifier
                        .padding(end = AeroPaddings.padding8)
                        .size(AeroDimensions.dimension48)
                        .automationTag(tag = "${automationTag}_image"),
                    painter = painterResource(getProductClassIcon(ancillary.productClass)),
                    contentDescription = null
                )
                // The title comes from the same possibly null productClass as the icon, so the two
                // always describe the same ancillary.
                AppText(
                    modifier = Modifier.automationTag(
                        tag = "${automationTag}_name"
                    ),
                    type = AeroTextType.Body.SM.Medium,
                    text = getAncillaryTitle(ancillary.productClass)
                )
            }
        }
    )
}

/**
 * Stacks a larger icon above a centred title. The tag naming and the click priority are the same
 * as in HorizontalAncillaryCard.
 */
@Composable
private fun VerticalAncillaryCard(
    modifier: Modifier = Modifier,
    ancillary: ConnectionItem.AncillariesList.Ancillary,
    automationTag: String,
    onAncillaryNotOffered: (Int, ProductClass) -> Unit,
    onLmpuNotOffered: (Int) -> Unit,
    onUpgradeNotOffered: () -> Unit
) {
    // Only the "_vertical_card_" part of the tag tells this card apart from the horizontal one in
    // automation.
    AppCard(
        modifier = modifier.automationTag(
            tag = "${automationTag}_vertical_card_${ancillary.productClass?.name ?: "upgrade"}"
        ),
        elevationDp = AeroElevations.elevation0,
        onClick = {
            if (ancillary.segmentId != null && ancillary.productClass != null) {
                onAncillaryNotOffered(ancillary.segmentId, ancillary.productClass)
            } else if (ancillary.lmpu && ancillary.segmentId != null) {
                onLmpuNotOffered(ancillary.segmentId)
            } else if (ancillary.upgradeInAdvance) {
                onUpgradeNotOffered()
            }
        },
        content = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(AeroPaddings.padding8),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The icon is 80 here against 48 in the horizontal card, and it has no end padding
                // because the title sits below it.
                Image(
                    modifier = Modifier
                        .size(AeroDimensions.dimension80)
                        .automationTag(tag = "${automationTag}_image"),
                    painter = painterResource(getProductClassIcon(ancillary.productClass)),
                    contentDescription = null
                )
                // weight(1f) gives the title all the column height left under the icon, and
                // wrapContentHeight centres it there. Titles with different line counts stay
                // centred in cards whose heights the row has made equal.
                AppText(
                    modifier = Modifier
                        .weight(1f)
                        .wrapContentHeight(Alignment.CenterVertically)
                        .automationTag(tag = "${automationTag}_name"),
                    type = AeroTextType.Body.SM.Medium,
                    text = getAncillaryTitle(ancillary.productClass),
                    textAlign = TextAlign.Center
                )
            }
        }
    )
}
