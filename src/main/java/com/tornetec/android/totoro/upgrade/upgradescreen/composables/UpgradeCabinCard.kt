/*
 * Renders one upgrade cabin as a card: a title header, the cabin's description and conditions, a
 * price row and a select button that reports the cabin name through onSelectClicked.
 * UpgradeCabinCard builds the card and passes the item to CabinDescription. CabinDescription shows
 * optional text, then a horizontally scrolling row of ConditionDetail entries. When there is more
 * than one condition, it draws its own scroll indicator from the row's scroll state. Automation
 * tags are built by joining automationPrefix, flightIndex and, for conditions, the condition
 * index.
 */
package com.tornetec.android.totoro.upgrade.upgradescreen.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.image.ImgStaticUrlImage
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.checkout.composable.components.CheckoutDisplayPriceAndMilesComposable
import com.tornetec.android.totoro.upgrade.common.model.UpgradeCabinItem

/**
 * Cabin description
 */
@Composable
fun CabinDescription(
    modifier: Modifier = Modifier,
    item: UpgradeCabinItem,
    flightIndex: Int,
    automationPrefix: String,
) {
    // BoxWithConstraints exposes maxWidth, which the condition row needs to size each
    // ConditionDetail relative to the available width.
    BoxWithConstraints(
        modifier = modifier.fillMaxWidth()
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The text is skipped when it is null or empty, so an empty string adds no 32dp bottom
            // gap.
            item.cabinDescription?.let {
                if (it.isNotEmpty()) {
                    AppText(
                        modifier = Modifier
                            .padding(horizontal = AeroSpacings.spacing16)
                            .padding(bottom = AeroSpacings.spacing32)
                            .automationTag(automationPrefix + flightIndex + "_cabin_description"),
                        text = it,
                        type = AeroTextType.Body.SM.Regular,
                    )
                }
            }
            // The same scrollState drives the Row's scrolling and is read by the indicator's
            // drawBehind. Reading it in the draw phase lets the thumb move on scroll without
            // recomposing the column.
            val scrollState = rememberScrollState()
            Row(
                modifier = Modifier
                    .padding(bottom = AeroSpacings.spacing32)
                    .horizontalScroll(scrollState),
                horizontalArrangement = Arrangement.spacedBy(AeroSpacings.spacing12),
                verticalAlignment = Alignment.Top,
            ) {
                // Width example with maxWidth 400dp: two or more conditions each get 320dp, so the
                // next card peeks in from the edge; a single condition gets 400 - 32 = 368dp. Each
                // condition's prefix gets "condition_<index>_", and ConditionDetail appends
                // flightIndex and index again in its tags.
                item.conditions.forEachIndexed { index, conditionItem ->
                    ConditionDetail(
                        automationPrefix = "${automationPrefix}condition_${index}_",
                        width = if (item.conditions.size > 1)
                            this@BoxWithConstraints.maxWidth * .8f
                        else
                            this@BoxWithConstraints.maxWidth - AeroPaddings.padding16 * 2,
                        flightIndex = flightIndex,
                        index = index,
                        condition = conditionItem,
                        isFirst = index == 0,
                        isLast = index == item.conditions.lastIndex,
                    )
                }
            }
            // Custom scrollbar if more than 1 condition
            if (item.conditions.size > 1) {
                // The theme colour is read here during composition because the drawBehind lambda
                // runs in a draw scope, not a composable one.
                val outlineColor = TrinityTheme.aeroColors.background.selected
                Box(
                    modifier = Modifier
                        .padding(horizontal = AeroPaddings.padding16)
                        .padding(bottom = AeroPaddings.padding32)
                        .background(
                            TrinityTheme.aeroColors.background.track
                        )
                        .fillMaxWidth()
                        .height(2.dp)
                        .drawBehind {
                            // The thumb is the track width scaled by the visible share of the
                            // content. With a 300px track and maxValue 600, the width is 300 * 300
                            // / 900 = 100px. With maxValue 0, the thumb fills the whole track.
                            val scrollbarWidth = size.width * (size.width / (scrollState.maxValue + size.width))
                            // The start maps scroll progress onto the free track space: value 300
                            // of 600 gives 0.5 * (300 - 100) = 150px. The maxValue check avoids
                            // dividing by zero when nothing scrolls.
                            val scrollbarStart = if (scrollState.maxValue > 0)
                                ((scrollState.value.toFloat() / scrollState.maxValue) * (size.width - scrollbarWidth))
                            else
                                0f
                            // The thumb spans the full 2dp height of the track Box and is painted
                            // over its track-coloured background.
                            drawRect(
                                color = outlineColor,
                                topLeft = androidx.compose.ui.geometry.Offset(scrollbarStart, 0f),
                                size = androidx.compose.ui.geometry.Size(scrollbarWidth, size.height)
                            )
                        }
                )
            }
        }
    }
}

/**
 * Condition detail
 *
 * @param width Width of the condition
 * @param condition Associated [UpgradeCabinItem.ConditionItem]
 * @param isFirst True if it's the first item
 * @param isLast True if it's the last item
 */
@Composable
private fun ConditionDetail(
    modifier: Modifier = Modifier,
    flightIndex: Int,
    index: Int,
    width: Dp,
    isFirst: Boolean,
    isLast: Boolean,
    condition: UpgradeCabinItem.ConditionItem,
    automationPrefix: String,
) {
    // One modifier is shared by the image and pictogram branches, so both render 240dp tall at
    // full column width with the same automation tag.
    val imageModifier = Modifier
        .fillMaxWidth()
        .height(AeroDimensions.dimension240)
        .automationTag(automationPrefix + flightIndex + "_" + index + "_image", true)
    // Builds the spoken text from the label and the description, dropping blank parts and joining
    // the rest with ". ". For example, "Seat" and "Lie-flat" give "Seat. Lie-flat". If both are
    // blank, the result is an empty string.
    val descriptionA11y = listOfNotNull(
        condition.label.takeUnless { it.isBlank() },
        condition.description?.takeUnless { it.isBlank() }
    ).joinToString(". ")

    // The edge padding sits before width(), so it adds to the condition's footprint. This keeps
    // the first and last items 16dp inside the scrolling row's edges.
    Column(
        modifier = modifier
            .then(
                when {
                    // The first match wins, so a single condition, which is both first and last,
                    // gets only start padding.
                    isFirst -> {
                        Modifier
                            .padding(start = AeroPaddings.padding16)
                    }

                    // Reached only for the last item of two or more conditions.
                    isLast -> {
                        Modifier
                            .padding(end = AeroPaddings.padding16)
                    }

                    else -> Modifier
                }
            )
            .width(width)
            .semantics(
                mergeDescendants = true,
            ) {
                // With mergeDescendants, screen readers treat the whole column as one node
                // announcing descriptionA11y.
                contentDescription = descriptionA11y
            },
        verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing12),
        horizontalAlignment = Alignment.Start
    ) {
        // The label is limited to two lines and ellipsized, so long labels do not push the image
        // down unevenly across cards.
        AppText(
            modifier = Modifier
                .automationTag(automationPrefix + flightIndex + "_" + index + "_label", true),
            text = condition.label,
            type = AeroTextType.Body.MD.Bold,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
        // The image takes precedence. The Surface call returns Unit, which is non-null, so the
        // pictogram branch runs only when image is null. When both are null, nothing is shown
        // between the label and the description.
        condition.image?.let {
            Surface(shape = RoundedCornerShape(size = AeroRadius.radius8)) {
                ImgStaticUrlImage(
                    url = it,
                    placeholderRes = null,
                    modifier = imageModifier,
                    scale = ContentScale.Crop,
                )
            }
        } ?: condition.pictogram?.let {
            Surface(shape = RoundedCornerShape(size = AeroRadius.radius8)) {
                ImgStaticUrlImage(
                    url = it,
                    placeholderRes = null,
                    modifier = imageModifier,
                    scale = ContentScale.Crop,
                )
            }
        }
        // A blank description is still rendered here, even though it was left out of the
        // accessibility text.
        condition.description?.let {
            AppText(
                modifier = Modifier
                    .automationTag(automationPrefix + flightIndex + "_" + index + "_description", true),
                text = it,
                type = AeroTextType.Body.SM.Regular
            )
        }
    }
}

/**
 * Upgrade cabin card
 *
 * @param hidePrice Display price or no
 * @param item Associated [UpgradeCabinItem]
 * @param onSelectClicked Callback when "Select" button is clicked
 */
@Composable
fun UpgradeCabinCard(
    flightIndex: Int,
    hidePrice: Boolean,
    item: UpgradeCabinItem,
    automationPrefix: String,
    onSelectClicked: (String) -> Unit,
) {
    // A selected item tints the card with the selected background colour. Otherwise null is passed
    // to AppCard.
    AppCard(
        elevationDp = AeroElevations.elevation0,
        color = if (item.isSelected) TrinityTheme.aeroColors.background.selected else null
    ) {
        Column(
            modifier = Modifier
                .padding(bottom = AeroPaddings.padding16),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The formatted select label, which includes cabinName, becomes the title's content
            // description. Screen readers therefore announce the select action rather than only
            // the cabin name.
            val selectCabin = stringResource(id = R.string.bf_ppcu_upgrade_select_cabin_label, item.cabinName)
            AppText(
                modifier = Modifier
                    .background(TrinityTheme.aeroColors.background.alternative)
                    .padding(horizontal = AeroPaddings.padding16, vertical = AeroPaddings.padding12)
                    .fillMaxWidth()
                    .automationTag(automationPrefix + flightIndex + "_title")
                    .semantics {
                        contentDescription = selectCabin
                    },
                text = item.cabinName,
                type = AeroTextType.Headline.XS,
            )
            Spacer(modifier = Modifier.height(AeroSpacings.spacing16))
            CabinDescription(
                item = item,
                automationPrefix = automationPrefix,
                flightIndex = flightIndex,
            )
            // The weighted Spacer takes all remaining width, pushing the price block to the end of
            // the row.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .padding(horizontal = AeroPaddings.padding16)
                    .fillMaxWidth(),
            ) {
                Spacer(modifier = Modifier.weight(1f))
                // hidePrice is forwarded as isRewardMiles, alongside both the miles and the cash
                // price.
                CheckoutDisplayPriceAndMilesComposable(
                    isRewardMiles = hidePrice,
                    automationTagPrefix = automationPrefix,
                    milesPrice = item.priceInMiles,
                    cashPrice = item.price,
                )
            }
            // Once an item is selected, the button shows the selected label and is disabled, so
            // selecting the same cabin again cannot fire the callback.
            AppButton(
                modifier = Modifier
                    .padding(horizontal = AeroPaddings.padding16)
                    .padding(top = AeroSpacings.spacing16)
                    .automationTag(automationPrefix + flightIndex + "_button"),
                text = if (item.isSelected) stringResource(id = R.string.bf_ppcu_selected_label)
                else stringResource(
                    id = R.string.bf_ppcu_upgrade_select_cabin_label,
                    item.cabinName
                ),
                enabled = item.isSelected.not(),
            ) {
                // The cabin name is the only value passed back, so callers identify the chosen
                // cabin by its name.
                onSelectClicked(item.cabinName)
            }
        }
    }
}
