/*
 * Shows a modal sheet of baggage rules built from one BagAllowance, reading only its paxAllowance.
 * Cabin weight, hand-baggage and accessory dimensions, and checked-in weight and dimension are
 * each passed as format arguments into string resources, so the text around the values comes from
 * resources rather than from code. The caller owns the ModalBottomSheetState; this composable
 * reads only its visibility, to fire an optional callback when the sheet opens. Every visible
 * element carries an automation tag so UI tests can locate it.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa.model.BagAllowance
import com.garneren.mobile.android.ui.base.R
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.AppBottomSheet
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Bottom sheet with two cards, cabin and checked-in, built from bagAllowance.paxAllowance, followed by
 * a disclaimer. Missing detail values never stop rendering; they show as empty text.
 */
@Composable
internal fun BagRulesBottomSheet(
    bottomSheetState: ModalBottomSheetState,
    bagAllowance: BagAllowance,
    landsOnScreenCb: (() -> Unit)? = null,
) {
    // Keyed on isVisible, so the effect restarts only when visibility flips, not on every
    // recomposition. For hidden → shown → hidden → shown, the block runs four times but the
    // callback fires twice. If the sheet is already visible on first composition, the callback
    // fires once then too.
    LaunchedEffect(bottomSheetState.isVisible) {
        // The guard is needed because the effect also restarts when the sheet hides and on a first
        // composition while hidden. Without it, the callback would also fire on dismiss and on
        // that first hidden composition.
        if (bottomSheetState.isVisible) {
            landsOnScreenCb?.invoke()
        }
    }

    // The same state object drives the sheet, so showing or hiding it from the caller is what
    // triggers the effect above.
    AppBottomSheet(
        sheetState = bottomSheetState,
        title = stringResource(R.string.bag_rules_title),
    ) {
        // The theme paddings are read once into locals and reused, so both cards, their rows and
        // their text lines share the same spacing.
        val padding16 = AeroPaddings.padding16
        val padding8 = AeroPaddings.padding8

        // The content can be taller than the sheet, so it scrolls, and rememberScrollState keeps
        // the scroll position across recompositions. spacedBy(padding16) puts the gap between the
        // two cards and the disclaimer, so the items themselves carry no outer padding.
        Column(
            modifier = Modifier
                .padding(padding16)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(padding16),
            horizontalAlignment = Alignment.Start,
        ) {
            // Cabin bag content card
            AppCard(
                modifier = Modifier
                    .fillMaxWidth()
                    .automationTag("BAG_RULES_CABIN_CARD"),
                elevationDp = AeroElevations.elevation0,
            ) {
                // Inside a card, items are spaced by an explicit top padding of padding8 on each
                // text rather than by spacedBy. Dropping that padding from one line collapses only
                // that gap.
                Column(
                    modifier = Modifier
                        .padding(padding16),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The icon and headline sit in one Row, vertically centred, so the 30.dp icon
                    // and the text line up whatever the headline's height.
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The icon has a fixed size and is tinted with the theme's primary icon
                        // colour, so its look doesn't depend on the drawable's own colours.
                        AppIconSquare(
                            resId = R.drawable.ic_cabin_bag,
                            modifier = Modifier.automationTag("BAG_RULES_CABIN_ICON"),
                            color = TrinityTheme.aeroColors.icon.primary,
                            size = 30.dp,
                        )

                        // The start padding is the only gap between the icon and the title.
                        AppText(
                            modifier = Modifier
                                .padding(start = padding8)
                                .automationTag("BAG_RULES_CABIN_TITLE"),
                            type = AeroTextType.Headline.SM,
                            text = stringResource(R.string.bag_rules_cabin_title),
                        )
                    }

                    // Bold labels act as headings, and the Regular line beneath each one holds its
                    // value.
                    AppText(
                        modifier = Modifier
                            .padding(top = padding8)
                            .automationTag("BAG_RULES_CABIN_WEIGHT_TITLE"),
                        type = AeroTextType.Label.MD.Bold,
                        text = stringResource(R.string.bag_rules_cabin_weight_title),
                    )

                    // Weight and unit are passed in that order, so the resource placeholders must
                    // match it. When cabinBaggageTotalWeight is null, both arguments become "".
                    // For example, weight 8 and unit "kg" give (8, "kg"), while null gives ("",
                    // ""). The format must therefore accept a String in either position.
                    AppText(
                        modifier = Modifier
                            .padding(top = padding8)
                            .automationTag("BAG_RULES_CABIN_WEIGHT"),
                        type = AeroTextType.Label.MD.Regular,
                        text = stringResource(
                            R.string.bag_rules_cabin_weight,
                            bagAllowance.paxAllowance.cabinBaggageTotalWeight?.weight ?: "",
                            bagAllowance.paxAllowance.cabinBaggageTotalWeight?.unit ?: ""
                        ),
                    )

                    // Heading for the hand-baggage dimensions that follow.
                    AppText(
                        modifier = Modifier
                            .padding(top = padding8)
                            .automationTag("BAG_RULES_HAND_BAGGAGE_DIMENSION_TITLE"),
                        type = AeroTextType.Label.MD.Bold,
                        text = stringResource(R.string.bag_rules_hand_baggage_dimension_title),
                    )

                    // The arguments go in the order length, height, width, unit, and the
                    // resource's placeholders fix what each position means. Swapping two here
                    // would silently mislabel the axes. Each field falls back to "" on its own, so
                    // a dimension object with, say, only width null renders that one slot blank.
                    AppText(
                        modifier = Modifier
                            .padding(top = padding8)
                            .automationTag("BAG_RULES_HAND_BAGGAGE_DIMENSION"),
                        type = AeroTextType.Label.MD.Regular,
                        text = stringResource(
                            R.string.bag_rules_hand_baggage_dimension,
                            bagAllowance.paxAllowance.handBaggageDimension?.length ?: "",
                            bagAllowance.paxAllowance.handBaggageDimension?.height ?: "",
                            bagAllowance.paxAllowance.handBaggageDimension?.width ?: "",
                            bagAllowance.paxAllowance.handBaggageDimension?.unit ?: "",
                        ),
                    )

                    // Heading for the accessory dimensions.
                    AppText(
                        modifier = Modifier
                            .padding(top = padding8)
                            .automationTag("BAG_RULES_ACCESSORY_DIMENSION_TITLE"),
                        type = AeroTextType.Label.MD.Bold,
                        text = stringResource(R.string.bag_rules_accessory_dimension_title),
                    )

                    // Uses the same argument order as the hand-baggage line above (length, height,
                    // width, unit), taken from accessoryBaggageDimension, with the same per-field
                    // fallback to "".
                    AppText(
                        modifier = Modifier
                            .padding(top = padding8)
                            .automationTag("BAG_RULES_ACCESSORY_DIMENSION"),
                        type = AeroTextType.Label.MD.Regular,
                        text = stringResource(
                            R.string.bag_rules_accessory_dimension,
                            bagAllowance.paxAllowance.accessoryBaggageDimension?.length ?: "",
                            bagAllowance.paxAllowance.accessoryBaggageDimension?.height ?: "",
                            bagAllowance.paxAllowance.accessoryBaggageDimension?.width ?: "",
                            bagAllowance.paxAllowance.accessoryBaggageDimension?.unit ?: "",
                        ),
                    )

                    // A fixed description with no format arguments, so it does not change with the
                    // allowance data.
                    AppText(
                        modifier = Modifier
                            .padding(top = padding8)
                            .automationTag("BAG_RULES_CABIN_DESCRIPTION"),
                        type = AeroTextType.Label.MD.Regular,
                        text = stringResource(R.string.bag_rules_cabin_description),
                    )
                }
            }
            // Checked in bag content card
            AppCard(
                modifier = Modifier
                    .fillMaxWidth()
                    .automationTag("BAG_RULES_CHECKED_IN_CARD"),
                elevationDp = AeroElevations.elevation0,
            ) {
                // The checked-in card repeats the cabin card's layout: a padding16 inner column
                // with padding8 gaps between its lines.
                Column(
                    modifier = Modifier
                        .padding(padding16),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // As in the cabin card, this Row vertically centres the icon against the
                    // headline.
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Only the drawable and tag differ from the cabin icon; size and tint
                        // match, so the two cards look alike.
                        AppIconSquare(
                            resId = R.drawable.ic_checked_in_bag,
                            modifier = Modifier.automationTag("BAG_RULES_CHECKED_IN_ICON"),
                            color = TrinityTheme.aeroColors.icon.primary,
                            size = 30.dp,
                        )

                        // The start padding separates the checked-in title from its icon, as in
                        // the cabin card.
                        AppText(
                            modifier = Modifier
                                .padding(start = padding8)
                                .automationTag("BAG_RULES_CHECKED_IN_TITLE"),
                            type = AeroTextType.Headline.SM,
                            text = stringResource(R.string.bag_rules_checked_in_title),
                        )
                    }

                    // Bold heading over the checked-in weight value.
                    AppText(
                        modifier = Modifier
                            .padding(top = padding8)
                            .automationTag("BAG_RULES_CHECKED_IN_WEIGHT_TITLE"),
                        type = AeroTextType.Label.MD.Bold,
                        text = stringResource(R.string.bag_rules_checked_in_weight_title),
                    )

                    // Same two-argument pattern as the cabin weight, reading
                    // checkInBaggageTotalWeight: weight first, then unit, each "" when the object
                    // is null.
                    AppText(
                        modifier = Modifier
                            .padding(top = padding8)
                            .automationTag("BAG_RULES_CHECKED_IN_WEIGHT"),
                        type = AeroTextType.Label.MD.Regular,
                        text = stringResource(
                            R.string.bag_rules_checked_in_weight,
                            bagAllowance.paxAllowance.checkInBaggageTotalWeight?.weight ?: "",
                            bagAllowance.paxAllowance.checkInBaggageTotalWeight?.unit ?: ""
                        ),
                    )

                    // Bold heading over the checked-in dimension value.
                    AppText(
                        modifier = Modifier
                            .padding(top = padding8)
                            .automationTag("BAG_RULES_CHECKED_IN_DIMENSION_TITLE"),
                        type = AeroTextType.Label.MD.Bold,
                        text = stringResource(R.string.bag_rules_checked_in_dimension_title),
                    )

                    // Unlike the cabin entries, which pass three axes plus a unit, this passes a
                    // single dimension value plus a unit. Its resource therefore expects two
                    // arguments, not four.
                    AppText(
                        modifier = Modifier
                            .padding(top = padding8)
                            .automationTag("BAG_RULES_CHECKED_IN_DIMENSION"),
                        type = AeroTextType.Label.MD.Regular,
                        text = stringResource(
                            R.string.bag_rules_checked_in_dimension,
                            bagAllowance.paxAllowance.checkInBaggageDimension?.dimension ?: "",
                            bagAllowance.paxAllowance.checkInBaggageDimension?.unit ?: "",
                        ),
                    )
                }
            }
            // Disclaimer
            AppText(
                modifier = Modifier
                    .automationTag("BAG_RULES_DISCLAIMER"),
                type = AeroTextType.Label.MD.Regular,
                text = stringResource(R.string.bag_rules_disclaimer),
            )
        }
    }
}
