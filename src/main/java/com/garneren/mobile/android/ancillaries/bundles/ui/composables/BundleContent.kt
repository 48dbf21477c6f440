/*
 * Builds the bundle offer screen from plain values and callbacks: a scrolling page with a bundle
 * image and a card, plus a separate footer card with one primary button. Data flows down from
 * BundleDetailContent to BundleDetail, then to Ancillary once per item, which picks either
 * RegularAncillary or MultiPaxSeat for each row. The three click callbacks are passed down
 * unchanged, so every row of the same kind triggers the same handler. The only state kept is the
 * scroll position, and every visible element gets an automationTag, with the item's list index in
 * row tags. Footer is not placed by BundleDetailContent, so the caller must position it.
 */
package com.garneren.mobile.android.ancillaries.bundles.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.garneren.mobile.android.ancillaries.bundles.extensions.getBundleDrawableRes
import com.garneren.mobile.android.ancillaries.bundles.model.AncillaryItem
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.R
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Draws one ancillary row as icon, amount text, description and an optional text button, choosing
 * each part by the item's subtype. The when expressions have no else branch, so a new
 * AncillaryItem subtype will not compile until it is handled here.
 */
@Composable
private fun RegularAncillary(
    paxCount: Int,
    item: AncillaryItem,
    index: Int,
    onChangeSeatClick: () -> Unit,
    onMealInfoClick: () -> Unit,
    onBaggageInfoClick: () -> Unit,
) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
        // The icon is a plain untinted Image whose drawable depends only on the item's subtype,
        // not on its data.
        Image(
            painterResource(
                id = when (item) {
                    is AncillaryItem.BaggageItem -> R.drawable.o1
                    is AncillaryItem.LoungeItem -> R.drawable.D1
                    is AncillaryItem.MealItem -> R.drawable.E1
                    is AncillaryItem.SeatItem -> R.drawable.L1
                },
            ),
            contentDescription = null,
            modifier = Modifier.automationTag("bundle_screen_ancillary_${index}_icon"),
        )
        Spacer(Modifier.width(AeroDimensions.dimension12))
        // Seats show their seat number in bold, baggage shows its own quantity, and lounge and
        // meal rows show paxCount instead. For example, with paxCount 3 a MealItem at index 2
        // reads "3 x" and is tagged "bundle_screen_ancillary_2_meal_amount".
        AppText(
            text = when (item) {
                is AncillaryItem.SeatItem -> item.seatNumber
                is AncillaryItem.BaggageItem -> "${item.quantity} x"
                is AncillaryItem.LoungeItem -> "$paxCount x"
                is AncillaryItem.MealItem -> "$paxCount x"
            },
            modifier = Modifier.automationTag(
                "bundle_screen_ancillary_${index}_${
                    when (item) {
                        is AncillaryItem.SeatItem -> "seat_number"
                        is AncillaryItem.BaggageItem -> "bag_amount"
                        is AncillaryItem.LoungeItem -> "lounge_amount"
                        is AncillaryItem.MealItem -> "meal_amount"
                    }
                }",
            ),
            type = when (item) {
                is AncillaryItem.SeatItem -> AeroTextType.Body.MD.Bold
                else -> AeroTextType.Body.MD.Regular
            },
        )
        Spacer(Modifier.width(AeroDimensions.dimension8))
        // weight(1f) gives the description all the width left over in the Row, which pushes the
        // trailing button to the end. Baggage uses a fixed string resource rather than item data.
        AppText(
            text = when (item) {
                is AncillaryItem.SeatItem -> item.seatType
                is AncillaryItem.BaggageItem -> stringResource(R.string.B)
                is AncillaryItem.LoungeItem -> item.description
                is AncillaryItem.MealItem -> item.name
            },
            modifier = Modifier
                .weight(1f)
                .automationTag(
                    "bundle_screen_ancillary_${index}_${
                        when (item) {
                            is AncillaryItem.SeatItem -> "seat_type"
                            is AncillaryItem.BaggageItem -> "bag_desc"
                            is AncillaryItem.LoungeItem -> "lounge_desc"
                            is AncillaryItem.MealItem -> "meal_desc"
                        }
                    }",
                ),
        )
        Spacer(Modifier.width(AeroDimensions.dimension12))

        // Only seat, meal and baggage rows get a button, and each calls its own callback.
        // LoungeItem falls to the else branch, so a lounge row ends after its description.
        when (item) {
            is AncillaryItem.SeatItem -> AppButton(
                text = stringResource(R.string.C),
                style = AppButtonStyle.TEXT_ONLY,
                fullWidth = false,
                onClick = { onChangeSeatClick() },
                modifier = Modifier.automationTag("bundle_screen_ancillary_${index}_seat_change_cta"),
            )
            is AncillaryItem.MealItem -> AppButton(
                text = stringResource(R.string.D),
                style = AppButtonStyle.TEXT_ONLY,
                fullWidth = false,
                onClick = { onMealInfoClick() },
                modifier = Modifier.automationTag("bundle_screen_ancillary_${index}_meal_info_cta"),
            )
            is AncillaryItem.BaggageItem -> AppButton(
                text = stringResource(R.string.Y0),
                style = AppButtonStyle.TEXT_ONLY,
                fullWidth = false,
                onClick = { onBaggageInfoClick() },
                modifier = Modifier.automationTag("bundle_screen_ancillary_${index}_baggage_info_cta"),
            )
            else -> Unit
        }
    }
}

/**
 * Chooses the row layout: a seat gets the multi-passenger layout only when paxCount is above 1,
 * and every other case uses RegularAncillary.
 */
@Composable
private fun Ancillary(
    paxCount: Int,
    item: AncillaryItem,
    index: Int,
    onChangeSeatClick: () -> Unit,
    onMealInfoClick: () -> Unit,
    onBaggageInfoClick: () -> Unit,
) {
    // For example, a SeatItem with paxCount 2 goes to MultiPaxSeat. The same SeatItem with
    // paxCount 1, or a MealItem with any count, goes to RegularAncillary.
    if (item is AncillaryItem.SeatItem && paxCount > 1) {
        MultiPaxSeat(item = item, index = index, onChangeSeatClick = onChangeSeatClick)
    } else {
        RegularAncillary(paxCount, item, index, onChangeSeatClick, onMealInfoClick, onBaggageInfoClick)
    }
}

/**
 * Fills the card: title and badge, origin-to-destination route, an optional passenger name, one
 * row per ancillary item, and the price row, stacked top to bottom with fixed spacers.
 */
@Composable
private fun BundleDetail(
    bundleTitle: String,
    paxCount: Int,
    origin: String,
    destination: String,
    passengerName: String?,
    ancillaryItems: List<AncillaryItem>,
    price: String,
    initialPrice: String,
    onChangeSeatClick: () -> Unit,
    onMealInfoClick: () -> Unit,
    onBaggageInfoClick: () -> Unit,
) {
    Column(
        modifier = Modifier.padding(AeroPaddings.padding16),
        verticalArrangement = Arrangement.Top,
    ) {
        // Inside the FlowRow, the title's weight fills the free width on its line, and the badge
        // can move to a following line when the two do not fit side by side.
        FlowRow(
            verticalArrangement = Arrangement.Center,
            modifier = Modifier
                .fillMaxWidth(),
        ) {
            AppText(
                text = bundleTitle,
                modifier = Modifier
                    .weight(1f)
                    .automationTag("bundle_screen_title"),
                type = AeroTextType.Headline.SM,
            )

            Spacer(Modifier.width(AeroDimensions.dimension16))
            Box(
                modifier = Modifier
                    .background(
                        color = TrinityTheme.aeroColors.surface.accent,
                        shape = CircleShape,
                    ),
            ) {
                // The badge text is uppercased with Kotlin's uppercase(), which ignores the device
                // locale. The padding comes after the tag, so it sits inside the pill drawn by the
                // Box background.
                AppText(
                    text = stringResource(R.string.F).uppercase(),
                    color = TrinityTheme.aeroColors.text.inverse,
                    type = AeroTextType.Label.MD.Bold,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .automationTag("bundle_screen_special_offers")
                        .padding(horizontal = AeroPaddings.padding12, vertical = AeroPaddings.padding4),
                )

            }
        }

        Spacer(Modifier.height(AeroDimensions.dimension24))

        // Origin and destination are shown exactly as passed, separated by a tinted arrow icon.
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            AppText(
                modifier = Modifier.automationTag("bundle_screen_origin"),
                text = origin,
            )

            Spacer(Modifier.width(AeroDimensions.dimension8))

            AppIconSquare(
                modifier = Modifier.automationTag("bundle_screen_arrow"),
                resId = R.drawable.n1,
                color = TrinityTheme.aeroColors.icon.primary,
            )

            Spacer(Modifier.width(AeroDimensions.dimension8))

            AppText(
                modifier = Modifier.automationTag("bundle_screen_destination"),
                text = destination,
            )
        }

        // Display passenger name only if exists
        passengerName?.takeIf { it.isNotNullOrEmpty() }?.let {
            AppText(
                modifier = Modifier.automationTag("bundle_screen_passenger_name"),
                text = it,
                type = AeroTextType.Body.MD.Bold,
            )
        }


        Spacer(Modifier.height(AeroDimensions.dimension16))

        // withIndex gives zero-based indexes, which become part of every row's automation tags. An
        // empty list draws no rows, but both surrounding spacers stay.
        for ((index, item) in ancillaryItems.withIndex()) {
            Ancillary(
                paxCount = paxCount,
                item = item,
                index = index,
                onChangeSeatClick = onChangeSeatClick,
                onMealInfoClick = onMealInfoClick,
                onBaggageInfoClick = onBaggageInfoClick,
            )
        }

        Spacer(Modifier.height(AeroDimensions.dimension16))

        // The background comes before both paddings, so the colored area includes the 8 horizontal
        // and 12 vertical padding.
        Row(
            modifier = Modifier
                .background(TrinityTheme.aeroColors.background.primary)
                .padding(horizontal = AeroPaddings.padding8)
                .padding(vertical = AeroPaddings.padding12),
        ) {
            AppText(
                modifier = Modifier
                    .automationTag("bundle_screen_total_price_title")
                    .weight(1f),
                text = stringResource(R.string.E),
                type = AeroTextType.Body.MD.Bold,
            )

            Spacer(Modifier.width(AeroDimensions.dimension16))
            // initialPrice and price are pre-formatted strings shown as given, with the initial
            // one struck through. Nothing here compares them.
            AppText(
                modifier = Modifier.automationTag("bundle_screen_total_price_initial"),
                text = initialPrice,
                strikethrough = true,
            )

            Spacer(Modifier.width(AeroDimensions.dimension4))
            AppText(
                modifier = Modifier.automationTag("bundle_screen_total_price_current"),
                text = price,
                type = AeroTextType.Body.MD.Bold,
            )
        }
    }
}

/**
 * Entry point for the page content, and the only non-private composable besides Footer. It
 * forwards every argument unchanged to BundleDetail, and uses ancillaryItems a second time to pick
 * the header image.
 */
@Composable
internal fun BundleDetailContent(
    bundleTitle: String,
    paxCount: Int,
    origin: String,
    destination: String,
    passengerName: String?,
    ancillaryItems: List<AncillaryItem>,
    price: String,
    initialPrice: String,
    onChangeSeatClick: () -> Unit,
    onMealInfoClick: () -> Unit,
    onBaggageInfoClick: () -> Unit,
) {
    // rememberScrollState keeps the scroll position across recompositions. Because background is
    // applied before verticalScroll, the fill covers the whole viewport rather than scrolling with
    // the content.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(TrinityTheme.aeroColors.background.primary)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
    ) {
        Spacer(Modifier.height(AeroDimensions.dimension24))

        // The header image is chosen from the whole item list by getBundleDrawableRes, not from
        // any single item, and is centered within the Column.
        Image(
            modifier = Modifier
                .automationTag("bundle_screen_image")
                .align(Alignment.CenterHorizontally),
            painter = painterResource(id = ancillaryItems.getBundleDrawableRes()),
            contentDescription = null,
        )

        Spacer(Modifier.height(AeroDimensions.dimension24))

        // The horizontal padding is applied after the tag, so the card is inset 16 from both
        // screen edges.
        AppCard(
            modifier = Modifier
                .automationTag("bundle_screen_card")
                .padding(horizontal = AeroPaddings.padding16),
        ) {
            BundleDetail(
                bundleTitle = bundleTitle,
                paxCount = paxCount,
                origin = origin,
                destination = destination,
                passengerName = passengerName,
                ancillaryItems = ancillaryItems,
                price = price,
                initialPrice = initialPrice,
                onChangeSeatClick = onChangeSeatClick,
                onMealInfoClick = onMealInfoClick,
                onBaggageInfoClick = onBaggageInfoClick,
            )
        }

        Spacer(Modifier.height(AeroDimensions.dimension24))
    }
}

/**
 * Shows a card with rounded top corners and elevation holding one primary button that calls
 * callback directly. It is independent of BundleDetailContent.
 */
@Composable
fun Footer(
    callback: () -> Unit,
) {
    AppCard(
        modifier = Modifier.automationTag("bundle_screen_footer_card"),
        shape = RoundedCornerShape(topStart = AeroRadius.radius8, topEnd = AeroRadius.radius8),
        elevationDp = AeroElevations.elevation6,
        backgroundColor = TrinityTheme.aeroColors.surface.primary,
    ) {
        // The padding follows the tag on the button's own modifier, so the 16 inset lies inside
        // the button's tagged bounds.
        AppButton(
            style = AppButtonStyle.PRIMARY,
            text = stringResource(R.string.v),
            modifier = Modifier
                .automationTag("bundle_screen_continue_button")
                .padding(AeroPaddings.padding16),
            onClick = callback,
        )
    }
}

/**
 * Seat row used when paxCount is above 1. Seat type and seat number are stacked in a column, and
 * the per-passenger amount text of RegularAncillary is left out.
 */
@Composable
private fun MultiPaxSeat(
    item: AncillaryItem.SeatItem,
    index: Int,
    onChangeSeatClick: () -> Unit,
) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
        // Uses a tinted AppIconSquare instead of RegularAncillary's untinted Image, but with the
        // same drawable and tag. Tests therefore find the icon under one tag whichever layout is
        // used.
        AppIconSquare(
            modifier = Modifier.automationTag("bundle_screen_ancillary_${index}_icon"),
            resId = R.drawable.L1,
            color = TrinityTheme.aeroColors.icon.primary,
        )

        Spacer(Modifier.width(AeroDimensions.dimension12))
        // weight(1f) lets the text column take the free width, which keeps the change button at
        // the row's end. The button keeps the same tag and callback as in the regular layout.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
        ) {
            AppText(
                text = item.seatType,
                modifier = Modifier.automationTag("bundle_screen_ancillary_${index}_seat_type"),
            )

            AppText(
                text = item.seatNumber,
                type = AeroTextType.Body.MD.Bold,
                modifier = Modifier.automationTag("bundle_screen_ancillary_${index}_seat_number"),
            )
        }
        Spacer(Modifier.width(AeroDimensions.dimension12))
        AppButton(
            modifier = Modifier.automationTag("bundle_screen_ancillary_${index}_seat_change_cta"),
            text = stringResource(R.string.C),
            style = AppButtonStyle.TEXT_ONLY,
            fullWidth = false,
            onClick = { onChangeSeatClick() },
        )
    }
}
