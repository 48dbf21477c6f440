/*
 * Renders a cabin-upgrade offer as a full-height sheet: a scrolling list of header image, detail
 * messages, included and not-included perks and disclaimers, above a fixed card with the price and
 * a confirm button. The entry composable gives the list whatever height the price card leaves, so
 * the button stays in view however long the list grows. All content comes from one CabinUpsell
 * value, and the only output is the onClick callback, passed unchanged to the button. Optional
 * offer fields are null-checked, so a missing field hides its section. Each element gets an
 * automationTag string, with an index suffix for repeated items.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.garneren.mobile.android.ancillaries.R
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.model.SeatmapSeatInfo.CabinUpsell
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.model.SeatmapSeatInfo.CabinUpsell.CabinUpsellPerk
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.image.ImgStaticUrlImage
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
 * Composable to show the cabin upsell bottom sheet.
 *
 * @param cabinUpsell Data to show for the upsell.
 * @param onClick Callback to call when the user validates the cabin upgrade.
 */
@Composable
fun SeatmapCabinUpsellBottomSheet(
    cabinUpsell: CabinUpsell,
    onClick: () -> Unit
) {
    // fillMaxHeight gives the column the sheet's full height, so the weighted list below has real
    // leftover space to fill instead of only its own content height.
    Column(
        modifier = Modifier
            .fillMaxHeight()
    ) {
        // Compose measures the unweighted price card first, then gives the weight(1f) list the
        // remaining height, where it scrolls while the card stays pinned. Declaring the card
        // before the list would place it above the list instead.
        OfferContent(Modifier.weight(1f), cabinUpsell)
        OfferPriceAndConfirm(cabinUpsell, onClick)
    }
}

/**
 * Cabin upsell bottom sheet content.
 *
 * @param modifier Modifier to apply to the composable.
 * @param upsell Data to show for the upsell.
 */
@Composable
private fun OfferContent(
    modifier: Modifier, upsell: CabinUpsell
) {
    // Each section adds its own item or itemsIndexed entries, so a section whose data is null or
    // empty adds no rows to the list.
    LazyColumn(
        modifier
    ) {
        upsell.imageUrl?.let {
            item {
                // The padding comes before clip in the chain, so the rounded corners are cut on
                // the inset area rather than on the full width.
                ImgStaticUrlImage(
                    url = it,
                    placeholderRes = R.drawable.q,
                    modifier = Modifier
                        .height(200.dp)
                        .fillMaxWidth()
                        .padding(horizontal = AeroPaddings.padding4)
                        .clip(RoundedCornerShape(AeroRadius.radius4))
                        .automationTag("{cabin_upsell_}header_image"),
                    scale = ContentScale.Crop,
                )
            }
        }

        // The leading spacer is emitted only together with the details. With no details, the image
        // is followed only by the fixed spacer further down, so no double gap appears.
        if (upsell.details.isNotEmpty()) {
            item {
                Spacer(modifier = Modifier.height(AeroPaddings.padding16))
            }
            // With three details, indexes 0 and 1 pass index < 2 and get 8 of bottom padding,
            // while index 2 gets none. The spacer after the block then sets the final gap alone.
            itemsIndexed(upsell.details) { index, detail ->
                AppText(
                    text = detail,
                    modifier = Modifier
                        .padding(horizontal = AeroPaddings.padding12)
                        // Every message but the last one gets a bottom spacing
                        .then(if (index < upsell.details.size - 1) Modifier.padding(bottom = AeroPaddings.padding8) else Modifier)
                        .automationTag("{cabin_upsell_}detail_message_$index")
                )
            }
        }

        // This spacer is emitted unconditionally, so the perks are separated from whatever comes
        // before them even when there is no image and there are no details.
        item {
            Spacer(modifier = Modifier.height(AeroPaddings.padding16))
        }

        // All included perks share one outer list item holding a horizontal LazyRow, so they
        // scroll sideways inside the vertically scrolling list. A null list adds nothing. An empty
        // list still adds this one item with an empty row.
        upsell.includedPerks?.let { includedPerks ->
            item {
                LazyRow(
                    contentPadding = PaddingValues(
                        horizontal = AeroPaddings.padding12, vertical = 0.dp
                    ), content = {
                        itemsIndexed(includedPerks) { index, perk ->
                            SeatmapCabinUpsellIncludedPerk(perk = perk, i = index)
                        }
                    })
            }
        }

        // Unlike included perks, each not-included perk is its own outer list item. Each has a top
        // padding of 16 and no bottom padding, so consecutive cards are spaced by their top
        // padding alone.
        upsell.notIncludedPerks?.let { notIncludedPerks ->
            itemsIndexed(notIncludedPerks) { index, perk ->
                SeatmapCabinUpsellNotIncludedPerk(
                    modifier = Modifier.padding(
                        start = AeroPaddings.padding12,
                        top = AeroPaddings.padding16,
                        end = AeroPaddings.padding12,
                        bottom = 0.dp,
                    ),
                    perk = perk,
                    i = index
                )
            }
        }
        // Disclaimers follow the same spacer-then-messages layout as the details, and the last
        // message again gets no bottom padding.
        if (upsell.disclaimers.isNotEmptyCollection()) {
            item {
                Spacer(modifier = Modifier.height(AeroPaddings.padding16))
            }
            itemsIndexed(upsell.disclaimers) { index, detail ->
                AppText(
                    text = detail,
                    modifier = Modifier
                        .padding(horizontal = AeroPaddings.padding12)
                        .then(if (index < upsell.disclaimers.size - 1) Modifier.padding(bottom = AeroPaddings.padding8) else Modifier)
                        .automationTag("{cabin_upsell_}disclaimer_message_$index")
                )
            }
        }
        // This trailing spacer keeps the last row of the scrolled list from touching the price
        // card.
        item {
            Spacer(modifier = Modifier.height(AeroPaddings.padding16))
        }
    }
}

/**
 *  Composable for showing perks that are included in the cabin
 *
 *  @param perk Data to show of the perk.
 *  @param i Index of the perk.
 */
@Composable
private fun SeatmapCabinUpsellIncludedPerk(
    perk: CabinUpsellPerk, i: Int
) {
    // A perk whose label fails the check renders nothing, not even its card. The index from
    // itemsIndexed still advances, so the automation tag numbers skip that perk.
    perk.label?.takeIf { it.isNotNullOrEmpty() }?.let { label ->
        AppCard(
            modifier = Modifier
                .width(150.dp)
                .height(260.dp)
                .padding(
                    start = 0.dp,
                    top = 0.dp,
                    end = AeroPaddings.padding12,
                    bottom = 0.dp,
                )
        ) {
            // The 150 by 260 card size is fixed, so long labels must fit the space left under the
            // optional 100-high image.
            Column {
                // When imageResource is null the label becomes the top of the card.
                // contentDescription is null, so the image is treated as decorative.
                perk.imageResource?.let { image ->
                    Image(
                        painter = painterResource(id = image),
                        contentDescription = null,
                        modifier = Modifier
                            .height(100.dp)
                            .fillMaxWidth()
                            .automationTag("{cabin_upsell_}included_perk_image_$i"),
                        contentScale = ContentScale.Crop,
                    )
                }
                AppText(
                    text = label,
                    type = AeroTextType.Label.MD.Regular,
                    modifier = Modifier
                        .padding(AeroPaddings.padding12)
                        .automationTag("{cabin_upsell_}included_perk_description_$i")
                )
            }
        }
    }

}

/**
 *  Composable for showing perks that are not included in the cabin
 *
 *  @param modifier Modifier to apply to the composable.
 *  @param perk Data to show of the perk.
 *  @param i Index of the perk.
 */
@Composable
private fun SeatmapCabinUpsellNotIncludedPerk(
    modifier: Modifier = Modifier, perk: CabinUpsellPerk, i: Int
) {
    // The same empty-label rule applies here as for included perks. The caller's modifier goes on
    // the card, so spacing between these cards comes from the list.
    perk.label?.takeIf { it.isNotNullOrEmpty() }?.let { label ->
        AppCard(
            elevationDp = AeroElevations.elevation0,
            modifier = modifier
        ) {
            Row(
                modifier = Modifier
                    .padding(AeroPaddings.padding16)
            ) {
                // Every not-included perk shows the same drawable in the secondary icon color, so
                // only the label tells the perks apart.
                AppIconSquare(
                    resId = R.drawable.E,
                    color = TrinityTheme.aeroColors.icon.secondary,
                    modifier = Modifier
                        .automationTag("{cabin_upsell_}not_included_perk_icon_$i"),
                    size = AeroDimensions.dimension20
                )
                // CenterVertically aligns the label with the 20-size icon, and the start padding
                // of 8 separates the two.
                AppText(
                    text = label,
                    type = AeroTextType.Label.MD.Regular,
                    modifier = Modifier
                        .padding(start = AeroPaddings.padding8)
                        .align(Alignment.CenterVertically)
                        .automationTag("{cabin_upsell_}not_included_perk_description_$i")
                )
            }
        }
    }
}

/**
 * Composable for showing the price and the confirm button.
 *
 * @param upsell Data to show of the offer.
 * @param validateCabinUpgrade Callback to call when the user validates the cabin upgrade.
 */
@Composable
private fun OfferPriceAndConfirm(
    upsell: CabinUpsell, validateCabinUpgrade: () -> Unit
) {
    // Only the top corners are rounded, so the card sits flush against the bottom edge of the
    // sheet.
    AppCard(
        shape = RoundedCornerShape(
            topStart = AeroRadius.radius8, topEnd = AeroRadius.radius8
        )
    ) {
        // spacedBy adds 16 between the price row and the button without separate spacers.
        Column(
            modifier = Modifier.padding(AeroPaddings.padding16),
            verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding16)
        ) {
            Row {
                // weight(1f) lets the label take all the width left by the price column, so a long
                // label wraps instead of pushing the prices out. A null upgradePriceInfoText falls
                // back to a string resource.
                AppText(
                    text = upsell.upgradePriceInfoText
                        ?: stringResource(R.string.M1),
                    type = AeroTextType.Body.MD.Bold,
                    modifier = Modifier
                        .weight(1f)
                        .automationTag("{cabin_upsell_}upgrade_confirmation_label")
                )
                // Keeps a gap of 8 between the label and the prices even when the label fills its
                // weighted width.
                Spacer(
                    modifier = Modifier
                        .width(AeroPaddings.padding8),
                )

                // The price texts stack right-aligned. Either or both may be null, and if both
                // are, the column is empty.
                Column(
                    horizontalAlignment = Alignment.End
                ) {
                    upsell.priceAmount?.let { priceAmount ->
                        AppText(
                            text = priceAmount,
                            type = AeroTextType.Headline.MD,
                            modifier = Modifier
                                .automationTag("{cabin_upsell_}upgrade_currency_price")
                        )
                    }

                    // milesAmount is passed as the format argument of a string resource rather
                    // than shown raw.
                    upsell.milesAmount?.let { milesAmount ->
                        AppText(
                            text = stringResource(R.string.y1, milesAmount),
                            type = AeroTextType.Body.SM.Regular,
                            modifier = Modifier
                                .automationTag("{cabin_upsell_}upgrade_miles_price")
                        )
                    }
                }
            }

            // A null label leaves the button with empty text, but it remains clickable and still
            // triggers the upgrade callback.
            AppButton(
                onClick = { validateCabinUpgrade() },
                text = upsell.label ?: "",
                modifier = Modifier.automationTag("{cabin_upsell_}upgrade_confirmation_button")
            )
        }
    }
}
