/*
 * Builds the bag rules modal bottom sheet from a BagAllowance. Everything shown comes from the
 * passenger allowance (bagAllowance.paxAllowance) and is passed as format arguments into localized
 * string resources. The sheet holds a cabin card, a checked baggage card and a closing disclaimer,
 * stacked in one scrollable column. Every node gets an automation tag built from one shared
 * prefix. A keyed effect tells the caller when the sheet becomes visible.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.composables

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
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.model.BagAllowance
import com.garneren.mobile.android.ui.base.R
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.AppBottomSheet
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIcon
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.Dimens
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Each automation tag below is this prefix plus a suffix, so "BAG_RULES_" + "CABIN_CARD" gives
 * "BAG_RULES_CABIN_CARD". Changing the prefix renames every tag in the sheet at once, and any
 * lookup by tag has to change with it.
 */
private val automationPrefix: String = "BAG_RULES_"

/**
 * [Composable] to display bag rules
 * @param bottomSheetState : [ModalBottomSheetState] state of the modal bottom sheet
 * @param bagAllowance : [BagAllowance] set of information needed to display the bag rules
 * @param landsOnScreenCb : called when the bottom sheet becomes visible
 */
@Composable
fun BagRulesBottomSheet(
    bottomSheetState: ModalBottomSheetState,
    bagAllowance: BagAllowance,
    landsOnScreenCb: (() -> Unit)? = null
) {
    // The effect restarts whenever isVisible changes value, and it also runs once on first
    // composition. The inner check limits the callback to the change to visible, so hiding the
    // sheet triggers nothing. If the sheet is already visible on first composition, the callback
    // fires right away. A null callback is skipped by the safe call.
    LaunchedEffect(key1 = bottomSheetState.isVisible) {
        if (bottomSheetState.isVisible) {
            landsOnScreenCb?.invoke()
        }
    }

    // The sheet is driven by the caller's ModalBottomSheetState, so showing and hiding is
    // controlled outside this function. The title comes from a string resource and the lambda
    // supplies the body content.
    AppBottomSheet(
        bottomSheetState = bottomSheetState,
        title = stringResource(id = R.string.newbag_rules_title),
    ) {
        // Padding comes before verticalScroll in the chain, so the padding stays fixed around the
        // scrolling area instead of scrolling with the content. rememberScrollState keeps the
        // scroll offset across recompositions. spacedBy puts the same md gap between the two cards
        // and the disclaimer.
        Column(
            modifier = Modifier
                .padding(AeroSpacings.aero_space_md)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(AeroSpacings.aero_space_md),
            horizontalAlignment = Alignment.Start
        ) {
            // The cabin card has zero elevation and fills the sheet width. Its children are laid
            // out top to bottom in the inner column with xs top padding between text blocks.
            AppCard(
                elevation = Dimens.cardNoElevation,
                modifier = Modifier
                    .fillMaxWidth()
                    .automationTag(automationPrefix + "CABIN_CARD")
            ) {
                Column(
                    modifier = Modifier.padding(AeroSpacings.aero_space_md),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The icon and header text share a row centred vertically. The title's start
                    // padding keeps it separated from the 30dp icon.
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        AppIcon(
                            resource = R.drawable.icon_cabin_baggage,
                            modifier = Modifier.automationTag(automationPrefix + "CABIN_ICON"),
                            tint = TrinityTheme.colors.primaryText,
                            size = 30.dp
                        )
                        AppText(
                            modifier = Modifier
                                .padding(start = AeroSpacings.aero_space_xs)
                                .automationTag(automationPrefix + "CABIN_TITLE"),
                            type = TextType.Header.Title4Bold,
                            text = stringResource(
                                id = R.string.newbag_rules_hand_baggage_title,
                            )
                        )
                    }
                    AppText(
                        modifier = Modifier
                            .padding(top = AeroSpacings.aero_space_xs)
                            .automationTag(automationPrefix + "CABIN_WEIGHT_TITLE"),
                        type = TextType.Body.Body3Bold,
                        text = stringResource(
                            id = R.string.newbag_rules_hand_baggage_description_title,
                        )
                    )
                    // The weight and unit are passed positionally as format arguments, weight
                    // first. For example, weight 8 and unit kg fill the first and second
                    // placeholders of the description message. If cabinBaggageTotalWeight is null,
                    // both arguments become empty strings, so the text still renders with blank
                    // slots instead of failing.
                    AppText(
                        modifier = Modifier
                            .padding(top = AeroSpacings.aero_space_xs)
                            .automationTag(automationPrefix + "CABIN_WEIGHT"),
                        type = TextType.Body.Body3,
                        text = stringResource(
                            id = R.string.newbag_rules_hand_baggage_description_message,
                            bagAllowance.paxAllowance.cabinBaggageTotalWeight?.weight ?: "",
                            bagAllowance.paxAllowance.cabinBaggageTotalWeight?.unit ?: ""
                        )
                    )

                    AppText(
                        modifier = Modifier
                            .padding(top = AeroSpacings.aero_space_xs)
                            .automationTag(automationPrefix + "HAND_BAGGAGE_DIMENSION_TITLE"),
                        type = TextType.Body.Body3Bold,
                        text = stringResource(
                            id = R.string.newbag_rules_hand_baggage_dimensions_title,
                        )
                    )
                    // Format arguments go in the order length, height, width, unit, so the string
                    // resource's placeholders must expect that order. A null handBaggageDimension
                    // turns all four arguments into empty strings.
                    AppText(
                        modifier = Modifier
                            .padding(top = AeroSpacings.aero_space_xs)
                            .automationTag(automationPrefix + "HAND_BAGGAGE_DIMENSION"),
                        type = TextType.Body.Body3,
                        text = stringResource(
                            id = R.string.newbag_rules_hand_baggage_dimensions_value,
                            bagAllowance.paxAllowance.handBaggageDimension?.length ?: "",
                            bagAllowance.paxAllowance.handBaggageDimension?.height ?: "",
                            bagAllowance.paxAllowance.handBaggageDimension?.width ?: "",
                            bagAllowance.paxAllowance.handBaggageDimension?.unit ?: ""
                        )
                    )

                    AppText(
                        modifier = Modifier
                            .padding(top = AeroSpacings.aero_space_xs)
                            .automationTag(automationPrefix + "ACCESSORY_DIMENSION_TITLE"),
                        type = TextType.Body.Body3Bold,
                        text = stringResource(
                            id = R.string.newbag_rules_personal_item_dimensions_title,
                        )
                    )
                    // The personal item dimensions use the same four-argument order as the hand
                    // baggage line above, taken from accessoryBaggageDimension. A null dimension
                    // turns every argument into an empty string.
                    AppText(
                        modifier = Modifier
                            .padding(top = AeroSpacings.aero_space_xs)
                            .automationTag(automationPrefix + "ACCESSORY_DIMENSION"),
                        type = TextType.Body.Body3,
                        text = stringResource(
                            id = R.string.newbag_rules_personal_item_dimensions_value,
                            bagAllowance.paxAllowance.accessoryBaggageDimension?.length ?: "",
                            bagAllowance.paxAllowance.accessoryBaggageDimension?.height ?: "",
                            bagAllowance.paxAllowance.accessoryBaggageDimension?.width ?: "",
                            bagAllowance.paxAllowance.accessoryBaggageDimension?.unit ?: ""
                        )
                    )
                    // This closing note for the cabin card takes no format arguments, so it does
                    // not depend on the allowance data.
                    AppText(
                        modifier = Modifier
                            .padding(top = AeroSpacings.aero_space_xs)
                            .automationTag(automationPrefix + "CABIN_DESCRIPTION"),
                        type = TextType.Body.Body3,
                        text = stringResource(
                            id = R.string.newbag_rules_personal_item_dimensions_disclaimer
                        )
                    )
                }
            }
            // The checked baggage card has the same zero-elevation, full-width structure as the
            // cabin card and its own tag prefix suffixes. Its content comes from the
            // checkInBaggage fields.
            AppCard(
                elevation = Dimens.cardNoElevation,
                modifier = Modifier
                    .fillMaxWidth()
                    .automationTag(automationPrefix + "CHECKED_IN_CARD")
            ) {
                Column(
                    modifier = Modifier.padding(AeroSpacings.aero_space_md),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The header row mirrors the cabin card: a 30dp icon tinted with the theme's
                    // primary text colour, then a bold title.
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        AppIcon(
                            resource = R.drawable.icon_checked_baggage,
                            modifier = Modifier.automationTag(automationPrefix + "CHECKED_IN_ICON"),
                            tint = TrinityTheme.colors.primaryText,
                            size = 30.dp
                        )
                        AppText(
                            modifier = Modifier
                                .padding(start = AeroSpacings.aero_space_xs)
                                .automationTag(automationPrefix + "CHECKED_IN_TITLE"),
                            type = TextType.Header.Title4Bold,
                            text = stringResource(
                                id = R.string.newbag_rules_checked_baggage_title,
                            )
                        )
                    }
                    AppText(
                        modifier = Modifier
                            .padding(top = AeroSpacings.aero_space_xs)
                            .automationTag(automationPrefix + "CHECKED_IN_WEIGHT_TITLE"),
                        type = TextType.Body.Body3Bold,
                        text = stringResource(
                            id = R.string.newbag_rules_checked_baggage_title,
                        ),
                    )
                    // The checked baggage weight follows the same pattern as the cabin weight:
                    // weight then unit, each falling back to an empty string when
                    // checkInBaggageTotalWeight is null.
                    AppText(
                        modifier = Modifier
                            .padding(top = AeroSpacings.aero_space_xs)
                            .automationTag(automationPrefix + "CHECKED_IN_WEIGHT"),
                        type = TextType.Body.Body3,
                        text = stringResource(
                            id = R.string.newbag_rules_checked_baggage_message,
                            bagAllowance.paxAllowance.checkInBaggageTotalWeight?.weight ?: "",
                            bagAllowance.paxAllowance.checkInBaggageTotalWeight?.unit ?: ""
                        )
                    )
                    AppText(
                        modifier = Modifier
                            .padding(top = AeroSpacings.aero_space_xs)
                            .automationTag(automationPrefix + "CHECKED_IN_DIMENSION_TITLE"),
                        type = TextType.Body.Body3Bold,
                        text = stringResource(
                            id = R.string.newbag_rules_checked_baggage_dimensions
                        )
                    )
                    // Unlike the cabin dimensions, checked baggage passes a single dimension value
                    // plus its unit, so this message resource expects two arguments, not four. A
                    // null checkInBaggageDimension gives two empty strings.
                    AppText(
                        modifier = Modifier
                            .padding(top = AeroSpacings.aero_space_xs)
                            .automationTag(automationPrefix + "CHECKED_IN_DIMENSION"),
                        type = TextType.Body.Body3,
                        text = stringResource(
                            id = R.string.newbag_rules_checked_baggage_description_message,
                            bagAllowance.paxAllowance.checkInBaggageDimension?.dimension ?: "",
                            bagAllowance.paxAllowance.checkInBaggageDimension?.unit ?: ""
                        )
                    )
                }
            }
            // The disclaimer sits outside both cards as the last child of the scrolling column. It
            // has no padding of its own and relies on the column's padding and md spacing.
            AppText(
                modifier = Modifier
                    .automationTag(automationPrefix + "DISCLAIMER"),
                type = TextType.Body.Body3,
                text = stringResource(
                    id = R.string.newbag_rules_baggage_rules_asterisk
                )
            )
        }
    }
}
