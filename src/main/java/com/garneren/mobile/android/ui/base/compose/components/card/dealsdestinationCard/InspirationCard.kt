/*
 * Renders one inspiration destination card from an InspirationGroupByExpandableListItem, keeping
 * no state of its own beyond a remembered click lambda. An outer column adds spacers around a
 * clipped, clickable column. That column holds an AppCard, where a Box layers the image, an
 * optional promo badge and a duration chip, followed by the title, country and optional price
 * texts. The item's isLoading flag drives the whole card: it disables the click, turns on shimmer,
 * and makes the duration chip and price appear even when their values are missing. Every visible
 * part gets an automation tag built from the item's prefix and cardIndex.
 */
package com.garneren.mobile.android.ui.base.compose.components.card.dealsdestinationCard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.compose.components.card.dealsdestinationCard.model.InspirationGroupByExpandableListItem
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.image.ImgStaticUrlImage
import com.garneren.mobile.android.ui.base.compose.components.shimmer.ShimmerColor
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroOpacities
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce

/**
 * Takes all content from the item. The callback receives that same item back, so callers need no
 * index or lookup to know which card was tapped.
 */
@Composable
fun InspirationCard(
    inspirationGroupByExpandableListItem: InspirationGroupByExpandableListItem,
    onRecommendedDestinationItemClick: (InspirationGroupByExpandableListItem) -> Unit
) {
    // A null prefix becomes an empty string, so tags then start directly with the part name, for
    // example "ZONE_VIEW_0".
    val automationTagPrefix = inspirationGroupByExpandableListItem.automationTagPrefix.orEmpty()
    // cardIndex is appended to every automation tag so cards in one list get distinct tags. With
    // prefix "HOME_" and index 2, the zone tag is "HOME_ZONE_VIEW_2" and the duration row tag is
    // "HOME_DURATION_VIEW2".
    val index = inspirationGroupByExpandableListItem.cardIndex

    // While the item is loading, the click modifier receives enabled = false, so placeholder cards
    // are not tappable.
    val clickableEnabled = inspirationGroupByExpandableListItem.isLoading.not()
    // The lambda is keyed on both the callback and the item. It is rebuilt only when either
    // changes, so the click modifier keeps the same instance across recompositions that change
    // neither.
    val onClick =
        remember(onRecommendedDestinationItemClick, inspirationGroupByExpandableListItem) {
            {
                // Passes the whole item, not just its index.
                onRecommendedDestinationItemClick(inspirationGroupByExpandableListItem)
            }
        }
    // The outer column has no modifier, so the spacers at the top and bottom supply all vertical
    // space around the card.
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 16 of space above the card; the matching 12 below comes from the final spacer.
        Spacer(
            modifier =
                Modifier.height(
                    AeroPaddings.padding16
                )
        )
        // clip comes before clickableDebounce, so anything the click modifier draws is clipped to
        // the radius8 rounded shape. The zone automation tag covers the whole clickable block,
        // including the texts under the card.
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(AeroRadius.radius8))
                    .clickableDebounce(enabled = clickableEnabled, onClick = onClick)
                    .automationTag(automationTagPrefix + "ZONE_VIEW_" + index),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Only the image, badge and duration chip sit inside AppCard. Its height comes from
            // the item's appCardHeight, while the title, country and price texts follow it outside
            // the card in the same column.
            AppCard(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .height(
                            inspirationGroupByExpandableListItem.appCardHeight
                        ),
                elevationDp = AeroElevations.elevation0
            ) {
                // Children are stacked in order, so the image is drawn first and the badge and
                // chip overlay it. Contents default to the top-start corner unless a child sets
                // its own alignment.
                Box(
                    contentAlignment = Alignment.TopStart,
                    content = {
                        ImgStaticUrlImage(
                            url = inspirationGroupByExpandableListItem.imageUrl.orEmpty(),
                            placeholderRes = inspirationGroupByExpandableListItem.fallbackImage,
                            modifier =
                                Modifier
                                    .shimmer(
                                        visible = inspirationGroupByExpandableListItem.isLoading,
                                        color = ShimmerColor.LIGHT,
                                    ).automationTag(
                                        tag = "${automationTagPrefix}IMAGE_VIEW$$index"
                                    ).fillMaxWidth()
                        )
                        if (inspirationGroupByExpandableListItem.promoFareLabel.isNotNullOrEmpty()) {
                            // Shown only when promoFareLabel passes isNotNullOrEmpty, even while
                            // loading. Its own align(TopEnd) overrides the Box's TopStart, so it
                            // sits 16 in from the top and right edges.
                            InspireDealsPromoFareBadge(
                                modifier =
                                    Modifier
                                        .padding(
                                            top = AeroPaddings.padding16,
                                            end = AeroPaddings.padding16
                                        ).align(Alignment.TopEnd),
                                promoFareLabel = inspirationGroupByExpandableListItem.promoFareLabel.orEmpty()
                            )
                        }
                        // Only a present label is shown: when non-empty, or as a placeholder while loading
                        if (inspirationGroupByExpandableListItem.displayDurationLabel.isNotNullOrEmpty() ||
                            inspirationGroupByExpandableListItem.isLoading
                        ) {
                            // Padding is applied before the background, so the translucent pill
                            // covers only the icon and text, inset 16 from the image edges. While
                            // loading with no label, the text is empty, so the shimmered pill
                            // holds just the icon.
                            Row(
                                modifier =
                                    Modifier
                                        .padding(AeroPaddings.padding16)
                                        .then(
                                            if (inspirationGroupByExpandableListItem.isLoading) {
                                                // The then(if …) pattern adds shimmer only while
                                                // loading; otherwise the plain Modifier adds
                                                // nothing. The title, country and price use the same
                                                // pattern.
                                                Modifier.shimmer(visible = true)
                                            } else {
                                                Modifier
                                            }
                                        ).background(
                                            color = TrinityTheme.aeroColors.surface.inverse.copy(alpha = AeroOpacities.opacity32Pct),
                                            shape = RoundedCornerShape(AeroDimensions.dimension80)
                                        ).automationTag(tag = "${automationTagPrefix}DURATION_VIEW$index"),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically,
                                content = {
                                    AppIconSquare(
                                        resId = inspirationGroupByExpandableListItem.displayDurationIcon,
                                        modifier =
                                            Modifier
                                                .padding(
                                                    start = AeroPaddings.padding8,
                                                    top = AeroPaddings.padding4,
                                                    bottom = AeroPaddings.padding4
                                                ).automationTag(tag = "${automationTagPrefix}DURATION_IMAGE_$index"),
                                        color = TrinityTheme.aeroColors.text.onInverse
                                    )
                                    AppText(
                                        modifier =
                                            Modifier
                                                .padding(
                                                    start = AeroPaddings.padding4,
                                                    top = AeroPaddings.padding4,
                                                    end = AeroPaddings.padding8,
                                                    bottom = AeroPaddings.padding4
                                                ).automationTag(tag = "${automationTagPrefix}DURATION_$index"),
                                        text = inspirationGroupByExpandableListItem.displayDurationLabel.orEmpty(),
                                        type = AeroTextType.Label.MD.Bold,
                                        color = TrinityTheme.aeroColors.text.onInverse
                                    )
                                },
                            )
                        }
                    },
                )
            }
            // The title is always laid out, even when null, in which case its text is empty. Only
            // the loading shimmer gives it a visible placeholder.
            AppText(
                modifier =
                    Modifier
                        .padding(top = AeroPaddings.padding8)
                        .then(
                            if (inspirationGroupByExpandableListItem.isLoading) {
                                Modifier.shimmer(visible = true)
                            } else {
                                Modifier
                            }
                        ).fillMaxWidth()
                        .automationTag(tag = "${automationTagPrefix}CITY_NAME_$index"),
                text = inspirationGroupByExpandableListItem.title.orEmpty(),
                type = AeroTextType.Body.MD.Bold
            )
            // The country line follows the title with a smaller 2 gap and regular small body text.
            // Like the title, it is always present.
            AppText(
                modifier =
                    Modifier
                        .padding(top = AeroPaddings.padding2)
                        .then(
                            if (inspirationGroupByExpandableListItem.isLoading) {
                                Modifier.shimmer(visible = true)
                            } else {
                                Modifier
                            }
                        ).fillMaxWidth()
                        .automationTag(tag = "${automationTagPrefix}COUNTRY_NAME_$index"),
                text = inspirationGroupByExpandableListItem.countryLabel.orEmpty(),
                type = AeroTextType.Body.SM.Regular
            )
            // Unlike the duration check, this tests only for null. A non-loading item whose
            // displayPrice is "" still gets an empty price line with its 2 top padding, while null
            // with isLoading false removes the line entirely.
            if (inspirationGroupByExpandableListItem.displayPrice != null || inspirationGroupByExpandableListItem.isLoading) {
                // Same shimmer and full-width pattern as the title and country, tagged PRICE_ with
                // the card index.
                AppText(
                    modifier =
                        Modifier
                            .padding(top = AeroPaddings.padding2)
                            .then(
                                if (inspirationGroupByExpandableListItem.isLoading) {
                                    Modifier.shimmer(visible = true)
                                } else {
                                    Modifier
                                }
                            ).fillMaxWidth()
                            .automationTag(tag = "${automationTagPrefix}PRICE_$index"),
                    text = inspirationGroupByExpandableListItem.displayPrice.orEmpty(),
                    type = AeroTextType.Body.SM.Bold
                )
            }
        }
        // 12 of space below the card closes the outer column; together with the 16 above, it sets
        // the card's spacing from its neighbours.
        Spacer(
            modifier =
                Modifier.height(
                    AeroPaddings.padding12
                )
        )
    }
}
