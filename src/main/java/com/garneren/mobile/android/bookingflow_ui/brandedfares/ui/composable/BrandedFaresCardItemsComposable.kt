/*
 * Renders one fare card: a header with the fare name and price, a list of conditions in which some
 * rows are selectable add-on options, an optional information card, and a select button that may
 * sit next to an earned-points row. BrandedFaresCardItems owns a map of checked options keyed by
 * option code. It hands that same MutableState down through BrandedFaresConditions to
 * OptionalCondition, whose checkboxes replace the map on each toggle. A LaunchedEffect watches the
 * map, and the select button passes the product stored under ADDON_CODE_STDE, or null, to
 * onFareSelected. Nothing is drawn when the item is null.
 */
package com.garneren.mobile.android.bookingflow_ui.brandedfares.ui.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString

import com.garneren.mobile.android.booking.feature.model.brandedfares.BrandedFaresItem
import com.garneren.mobile.android.booking.feature.model.brandedfares.ConditionItem
import com.garneren.mobile.android.booking.feature.model.common.Currency
import com.garneren.mobile.android.common.util.optimizely.OptimizelyVariationType
import com.garneren.mobile.android.travelapi.offers.model.offers.upsell.UpsellFlightProduct
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonSize
import com.garneren.mobile.android.ui.base.compose.components.checkbox.appCheckBox
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppAnnotatedText
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.addType
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCardType
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Option code whose checked product is reported through onBundleStandardPlusClicked and passed as
 * the second argument of onFareSelected; other checked codes are kept in the map but never leave
 * this file.
 */
private const val ADDON_CODE_STDE = "STDE"

/**
 * Entry point of the card; when item is null the whole body is skipped, although the remembered
 * state and the effect below are still set up.
 */
@Composable
fun BrandedFaresCardItems(
    modifier: Modifier = Modifier,
    automationTagPrefix: String,
    bundleSafAvailable: Boolean,
    pointsEarnedVisible: Boolean,
    item: BrandedFaresItem? = null,
    displayOnlyIncludedBenefitsVariant: String,
    onFareSelected: (BrandedFaresItem, UpsellFlightProduct?) -> Unit,
    onBundleSafClicked: () -> Unit,
    onBundleStandardPlusClicked: () -> Unit
) {
    // Maps an option code to the product chosen for it; an unchecked option is either absent or
    // stored with a null value, and both read as unchecked. The map is replaced rather than
    // mutated, so every toggle gives a new value that Compose observes.
    val optionsChecked = remember { mutableStateOf(mapOf<String, UpsellFlightProduct?>()) }

    // Notifies whenever the checked options contain the Standard Plus add-on
    LaunchedEffect(optionsChecked.value) {
        // The effect restarts whenever the map's contents change, so it fires again on any later
        // toggle of another option while this entry stays set, not only when this entry is
        // checked; unchecking it stores null and does not fire.
        if (optionsChecked.value[ADDON_CODE_STDE] != null) {
            onBundleStandardPlusClicked()
        }
    }

    // Everything the card shows comes from resolvedItem, so a null item leaves an empty slot in
    // the caller's layout.
    item?.let { resolvedItem ->
        AppCard(
            modifier = modifier.fillMaxWidth().automationTag("${automationTagPrefix}_card_wrapper")
        ) {
            // Filling the height only when bundleSafAvailable lets the weighted spacer below push
            // the buttons to the bottom, so cards in the same row can line up their buttons;
            // without a height constraint the spacer takes no room.
            Column(
                modifier = if (bundleSafAvailable) {
                    Modifier.fillMaxHeight()
                } else {
                    Modifier
                }
            ) {
                // The header draws its own recommended banner when the fare is marked as
                // recommended, so no check is needed here.
                BrandedFareItemHeader(automationTagPrefix = automationTagPrefix, item = resolvedItem)

                Column(
                    modifier = Modifier.fillMaxWidth().padding(AeroPaddings.padding16)
                ) {
                    AppText(
                        modifier = Modifier
                            .padding(vertical = AeroPaddings.padding16)
                            .automationTag("${automationTagPrefix}_passenger_info_label"),
                        type = AeroTextType.Body.SM.Medium,
                        text = stringResource(R.string.branded_fares_passenger_info)
                    )

                    // The information card appears only when the item has bundleSafText; its click
                    // goes straight to the caller and does not touch the checked options.
                    resolvedItem.bundleSafText?.let {
                        BundleSafInformation(
                            modifier = Modifier.padding(bottom = AeroPaddings.padding16),
                            automationTagPrefix = automationTagPrefix,
                            bundleSafText = it,
                            onClick = onBundleSafClicked
                        )
                    }

                    // The shared optionsChecked state is passed as the MutableState itself, not as
                    // its value, so the checkboxes deeper down can write to it.
                    BrandedFaresConditions(
                        automationTagPrefix = automationTagPrefix,
                        conditionItems = resolvedItem.conditionItems,
                        displayOnlyIncludedBenefitsVariant = displayOnlyIncludedBenefitsVariant,
                        optionsChecked = optionsChecked
                    )
                }

                // Takes up any leftover height between the conditions and the button row.
                Spacer(modifier = Modifier.weight(1f))

                // The full-width button is used only when bundleSafAvailable is true and no points
                // row would show. For example, bundleSafAvailable true, pointsEarnedVisible true
                // and points 500 gives the points layout; the same with points null gives the
                // full-width button; bundleSafAvailable false always gives the points layout,
                // which then holds just the small button if points are hidden.
                if (bundleSafAvailable &&
                    !(pointsEarnedVisible && resolvedItem.flightProduct.flyingBlue?.points != null)
                ) {
                    BrandedFaresFullWidthButton(
                        automationTagPrefix = automationTagPrefix,
                        onClick = { onFareSelected(resolvedItem, optionsChecked.value[ADDON_CODE_STDE]) }
                    )
                } else {
                    BrandedFaresButtonWithPointsEarned(
                        automationTagPrefix = automationTagPrefix,
                        pointsEarnedVisible = pointsEarnedVisible,
                        pointsEarned = resolvedItem.flightProduct.flyingBlue?.points,
                        onClick = { onFareSelected(resolvedItem, optionsChecked.value[ADDON_CODE_STDE]) }
                    )
                }
            }
        }
    }
}

/**
 * Draws an optional recommended banner above a wrapping row that holds the fare name and its
 * price. FlowRow with SpaceBetween keeps the name at the start and the price at the end, and lets
 * the price wrap onto its own line when both don't fit. The price is shown as a formatted amount
 * for Currency.Regular, or as miles with an optional tax line below for Currency.Miles.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun BrandedFareItemHeader(
    modifier: Modifier = Modifier,
    automationTagPrefix: String,
    item: BrandedFaresItem
) {
    if (item.flightProduct.recommendedFare) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .automationTag("${automationTagPrefix}_recommended_wrapper")
                .background(TrinityTheme.aeroColors.backgroundColors.surface)
                .padding(horizontal = AeroPaddings.padding16),
            verticalAlignment = Alignment.CenterVertically
        ) {
            val primary = TrinityTheme.aeroColors.textColors.primary

            Box(
                modifier = Modifier
                    .size(AeroDimensions.dimension16)
                    .automationTag("${automationTagPrefix}_recommended_icon")
                    .background(color = primary, shape = CircleShape)
            )

            AppText(
                modifier = Modifier
                    .automationTag("${automationTagPrefix}_recommended_label")
                    .padding(AeroPaddings.padding8),
                type = AeroTextType.Body.SM.Medium,
                text = stringResource(R.string.branded_fares_recommended),
                color = primary
            )
        }
    }

    FlowRow(
        modifier = modifier
            .fillMaxWidth()
            .automationTag("${automationTagPrefix}_header_wrapper")
            .background(TrinityTheme.aeroColors.backgroundColors.surface)
            .padding(AeroPaddings.padding16),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalArrangement = Arrangement.Center
    ) {
        AppText(
            modifier = Modifier
                .automationTag("${automationTagPrefix}_fare_label")
                .padding(end = AeroPaddings.padding12)
                .align(Alignment.CenterVertically),
            type = AeroTextType.Body.MD.Bold,
            text = item.fareFamilyName,
            color = TrinityTheme.aeroColors.textColors.primary
        )

        when (val price = item.price) {
            is Currency.Regular -> {
                AppText(
                    modifier = Modifier.automationTag("${automationTagPrefix}_fare_price"),
                    type = AeroTextType.Body.MD.Bold,
                    text = price.formattedPrice,
                    color = TrinityTheme.aeroColors.textColors.primary
                )
            }

            is Currency.Miles -> {
                Column {
                    AppText(
                        modifier = Modifier.automationTag("${automationTagPrefix}_fare_price_in_miles"),
                        type = AeroTextType.Body.MD.Bold,
                        text = price.formattedMiles,
                        color = TrinityTheme.aeroColors.textColors.primary
                    )

                    price.formattedTax?.let { tax ->
                        AppText(
                            modifier = Modifier.automationTag("${automationTagPrefix}_tax_price"),
                            type = AeroTextType.Body.MD.Bold,
                            text = tax,
                            color = TrinityTheme.aeroColors.textColors.primary
                        )
                    }
                }
            }
        }
    }
}

/**
 * Filters the condition items for the current variant and draws one row per item, each followed by
 * a fixed gap. An item with an option becomes a checkbox card wired to optionsChecked; any other
 * item shows an included or not-included icon and its text. Under the variant whose key matches
 * VARIATION_B_ONLY_INCL_BENEFITS, five items with two short-listed give two rows, while any other
 * variant string keeps all five.
 */
@Composable
private fun BrandedFaresConditions(
    modifier: Modifier = Modifier,
    automationTagPrefix: String,
    conditionItems: List<ConditionItem>,
    displayOnlyIncludedBenefitsVariant: String,
    optionsChecked: MutableState<Map<String, UpsellFlightProduct?>>
) {
    // The "only included benefits" variant hides the conditions that are not short-listed
    val conditions by remember(conditionItems, displayOnlyIncludedBenefitsVariant) {
        derivedStateOf {
            // remember is keyed on both inputs, so a new list or variant rebuilds the derived
            // filter instead of reusing the old one.
            conditionItems.filter { condition ->
                condition.shortList || displayOnlyIncludedBenefitsVariant != OptimizelyVariationType.VARIATION_B_ONLY_INCL_BENEFITS.key
            }
        }
    }

    Column(
        modifier = modifier.fillMaxWidth().automationTag("${automationTagPrefix}_conditions_wrapper"),
        verticalArrangement = Arrangement.Center
    ) {
        conditions.forEachIndexed { index: Int, conditionItem: ConditionItem ->
            val conditionIndex = index + 1
            val included = conditionItem.included
            // Tags use a 1-based position in the filtered list: with prefix "card" the third row
            // shown is "card_condition_3" and its icon "card_condition_3_icon". A tag follows
            // position, so it can point to a different item when the filter changes.
            val conditionRowWrapper = "${automationTagPrefix}_condition_$conditionIndex"

            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A row with an option shows only the checkbox card, with no included icon; the
                // run block draws the icon and text only when option is null.
                conditionItem.option?.let { option ->
                    OptionalCondition(
                        label = conditionItem.text,
                        option = option,
                        automationTagPrefix = conditionRowWrapper,
                        optionsChecked = optionsChecked
                    )
                } ?: run {
                    // Included items get a success-tinted check icon, and the others a
                    // primary-tinted icon, so both states stay visible on the card.
                    val iconDrawable = if (included) R.drawable.ic_included else R.drawable.ic_not_included
                    val iconTint = if (included) {
                        TrinityTheme.aeroColors.text.success
                    } else {
                        TrinityTheme.aeroColors.text.primary
                    }

                    AppIconSquare(
                        resId = iconDrawable,
                        modifier = Modifier.automationTag("${conditionRowWrapper}_icon"),
                        color = iconTint
                    )

                    AppText(
                        modifier = Modifier
                            .padding(horizontal = AeroPaddings.padding12)
                            .automationTag("${conditionRowWrapper}_label"),
                        type = AeroTextType.Body.SM.Medium,
                        text = conditionItem.text
                    )
                }
            }

            Spacer(modifier = Modifier.height(AeroDimensions.dimension20))
        }
    }
}

/**
 * Shows one add-on option as a non-clickable coloured card with a checkbox, the condition text and
 * the option's formatted price. The checkbox state is read from and written to the shared map
 * under option.code, so two options with the same code would share one checked state.
 */
@Composable
private fun OptionalCondition(
    modifier: Modifier = Modifier,
    label: String,
    option: ConditionItem.Option,
    automationTagPrefix: String,
    optionsChecked: MutableState<Map<String, UpsellFlightProduct?>>
) {
    AppCard(
        modifier = modifier.automationTag("${automationTagPrefix}_optional_condition_card"),
        type = AppCardType.COLORED,
        elevationDp = AeroElevations.elevation0,
        backgroundColor = TrinityTheme.aeroColors.background.information,
        clickable = false
    ) {
        Row(
            modifier = modifier.padding(AeroPaddings.padding8).fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // An option counts as checked only when its map entry is non-null, which is why
            // unchecking stores null instead of removing the key.
            val isChecked = optionsChecked.value[option.code] != null
            // The change handler copies the map, updates one key and assigns the copy back, so the
            // state object sees a new value and the effect in BrandedFaresCardItems sees changed
            // contents.
            appCheckBox(
                modifier = Modifier.automationTag("${automationTagPrefix}_optional_condition_checkbox"),
                checked = isChecked,
                onCheckedChange = { checked ->
                    val newMap = optionsChecked.value.toMutableMap()
                    newMap[option.code] = if (checked) option.flightProduct else null
                    optionsChecked.value = newMap
                }
            )

            Column(
                modifier = Modifier.padding(start = AeroPaddings.padding12)
            ) {
                AppText(
                    modifier = Modifier.automationTag("${automationTagPrefix}_optional_condition_label"),
                    type = AeroTextType.Body.SM.Regular,
                    text = label
                )
                AppText(
                    modifier = Modifier.automationTag("${automationTagPrefix}_optional_condition_price"),
                    text = stringResource(R.string.branded_fares_option_price, option.price.formattedPrice),
                    color = TrinityTheme.aeroColors.text.primary
                )
            }
        }
    }
}

/**
 * Select button that fills the card width, padded on the sides and bottom only because the content
 * above supplies the top spacing; the click is forwarded unchanged.
 */
@Composable
private fun BrandedFaresFullWidthButton(
    modifier: Modifier = Modifier,
    automationTagPrefix: String,
    onClick: () -> Unit
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                start = AeroPaddings.padding16,
                end = AeroPaddings.padding16,
                bottom = AeroPaddings.padding16
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        AppButton(
            modifier = Modifier.fillMaxWidth().automationTag("${automationTagPrefix}_button"),
            text = stringResource(id = R.string.branded_fares_select),
            onClick = { onClick() }
        )
    }
}

/**
 * Clickable information card with the given text and a trailing chevron, sharing the flat,
 * information-coloured style of the option cards.
 */
@Composable
private fun BundleSafInformation(
    modifier: Modifier = Modifier,
    automationTagPrefix: String,
    bundleSafText: String,
    onClick: () -> Unit
) {
    AppCard(
        modifier = modifier,
        elevationDp = AeroElevations.elevation0,
        type = AppCardType.COLORED,
        backgroundColor = TrinityTheme.aeroColors.background.information,
        onClick = onClick
    ) {
        Row(
            modifier = Modifier
                .padding(AeroPaddings.padding16)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(AeroSpacings.spacing16),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weight lets long text wrap while the chevron keeps its size at the end of the
            // row.
            AppText(
                modifier = Modifier.weight(1f).automationTag("${automationTagPrefix}_saf_label"),
                text = bundleSafText,
                color = TrinityTheme.aeroColors.text.secondary
            )
            AppIconSquare(
                modifier = Modifier.automationTag("${automationTagPrefix}_saf_chevron"),
                resId = R.drawable.ic_chevron,
                color = TrinityTheme.aeroColors.icon.primary
            )
        }
    }
}

/**
 * Shows an icon and the points text from a string resource, with the points value bolded inside
 * the text.
 */
@Composable
private fun FlyingBlueEarnedPoints(
    modifier: Modifier,
    points: Int,
    automationTagPrefix: String
) {
    val pointsText = stringResource(R.string.branded_fares_earned_xp, points)
    val annotatedText = buildAnnotatedString {
        append(pointsText)

        // Bolds the points value together with the three characters that follow it
        val startIndex = pointsText.indexOf(points.toString())
        // Worked case: points 120 found at index 5 gives endIndex 5 + 3 + 3 = 11. indexOf finds
        // only the first match and returns -1 when the digits are absent.
        val endIndex = startIndex + points.toString().length + 3
        // Bold is skipped when the number is not found or the range would run past the end, so a
        // short or differently shaped string still renders, just without bold.
        if (startIndex >= 0 && endIndex <= pointsText.length) {
            addType(
                type = AeroTextType.Body.SM.Bold,
                start = startIndex,
                end = endIndex
            )
        }
    }

    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        AppIconSquare(
            modifier = Modifier.automationTag("${automationTagPrefix}_xp_icon"),
            resId = R.drawable.ic_xp,
            color = TrinityTheme.aeroColors.text.highlight
        )
        AppAnnotatedText(
            modifier = Modifier.padding(start = AeroPaddings.padding12).automationTag("${automationTagPrefix}_xp_label"),
            text = annotatedText
        )
    }
}

/**
 * Bottom action area for the card: a select button, and when points are to be shown, a divider
 * plus a points row placed before the button.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun BrandedFaresButtonWithPointsEarned(
    modifier: Modifier = Modifier,
    automationTagPrefix: String,
    pointsEarnedVisible: Boolean,
    pointsEarned: Int? = null,
    onClick: () -> Unit
) {
    // Points appear only when the caller allows it and a value exists; either missing hides the
    // divider, the points row and its spacer together.
    val showFlyingBlue = pointsEarnedVisible && pointsEarned != null

    Column(
        modifier = modifier.padding(
            start = AeroPaddings.padding16,
            end = AeroPaddings.padding16,
            bottom = AeroPaddings.padding16
        )
    ) {
        if (showFlyingBlue) {
            AppDivider()
            Spacer(modifier = Modifier.height(AeroSpacings.spacing16))
        }

        // Arrangement.End keeps the button on the right even when it is alone. When points are
        // shown, the weighted points row fills the rest of the line, and on narrow widths the
        // button can wrap below it.
        FlowRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            itemVerticalAlignment = Alignment.CenterVertically
        ) {
            if (showFlyingBlue) {
                FlyingBlueEarnedPoints(
                    modifier = Modifier.weight(1f),
                    points = pointsEarned,
                    automationTagPrefix = automationTagPrefix
                )
                Spacer(modifier = Modifier.width(AeroSpacings.spacing16))
            }
            // Smaller than the full-width button but with the same tag and label, so both layouts
            // can be found by the same automation tag.
            AppButton(
                modifier = Modifier.automationTag("${automationTagPrefix}_button"),
                size = AppButtonSize.SMALL,
                text = stringResource(R.string.branded_fares_select),
                onClick = {
                    onClick()
                },
            )
        }
    }
}
