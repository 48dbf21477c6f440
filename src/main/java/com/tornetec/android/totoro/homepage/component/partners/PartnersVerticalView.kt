/*
 * Shows a list of carousel items as rows stacked in one card, each with an image, a title and
 * description, and a chevron. A tap on a row passes the item and its list position to the caller's
 * callback, but only when the item has a redirection URL. Dividers separate adjacent rows. The
 * preview function feeds sample cards from HorizontalCarouselParameters into the same view.
 */
package com.tornetec.android.totoro.homepage.component.partners

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.homepage.model.HPCarouselComponentCard
import com.garneren.mobile.android.homepage.model.HPCarouselComponentItem
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIcon
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.Dimens
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.homepage.component.carousel.HorizontalCarouselParameters
import com.tornetec.android.totoro.mytrips.tripdetail.composables.TitleDescriptionView

/**
 * Prefix for automation tags; each child tag appends a suffix to it, so the row tag is this prefix
 * followed by "view".
 */
private const val TRIP_DETAIL_PARTNER_VERTICAL_TAG = "hp_inspiration_partners_tag_vertical_"
private const val IMAGE_TAG = "image"
private const val VIEW_TAG = "view"

/**
 * Render Partner carousel vertical card
 */
@Composable
fun PartnerVerticalView(
    list: List<HPCarouselComponentItem> = listOf(),
    onPartnerItemClicked: (HPCarouselComponentItem, Int) -> Unit
) {
    // The card is padded on the sides and top only, so no bottom gap is added here.
    AppCard(
        modifier = Modifier
            .padding(horizontal = AeroSpacings.aero_space_md)
            .padding(
                top = AeroSpacings.aero_space_md
            ),
        elevation = Dimens.cardNoElevation,
        backgroundColor = TrinityTheme.colors.backgroundTintedDark
    ) {
        Column {
            // The index given to the callback is the item's position in this list. An empty list
            // leaves the card with no rows.
            list.forEachIndexed { index, item ->
                val clickEnabled = item.redirectionUrl.isNotNullOrEmpty()
                // Because clickable comes before padding in the modifier chain, the tap and ripple
                // area includes the row's padding.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(enabled = clickEnabled) {
                            // The row is only clickable when the check above passes, and this null
                            // guard also keeps the callback from firing for an item whose URL is
                            // null.
                            item.redirectionUrl?.let {
                                onPartnerItemClicked(item, index)
                            }
                        }
                        .padding(
                            horizontal = AeroSpacings.aero_space_md,
                            vertical = AeroSpacings.aero_space_sm
                        )
                        .automationTag(TRIP_DETAIL_PARTNER_VERTICAL_TAG.plus(VIEW_TAG)),
                    horizontalArrangement = Arrangement.spacedBy(AeroSpacings.aero_space_sm),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The partner image is chosen by the item's cardId.
                    PartnersImageView(
                        item.cardId,
                        TRIP_DETAIL_PARTNER_VERTICAL_TAG.plus(IMAGE_TAG)
                    )
                    // weight(1f) lets the text take all width the image and chevron leave, which
                    // pushes the chevron to the row's end. A null title or description is shown as
                    // an empty string.
                    TitleDescriptionView(
                        modifier = Modifier.weight(1f),
                        title = item.title ?: "",
                        description = item.description ?: "",
                        automationTag = TRIP_DETAIL_PARTNER_VERTICAL_TAG
                    )
                    AppIcon(
                        inputIcon = R.drawable.icon_chevron_right,
                        modifier = Modifier.automationTag(TRIP_DETAIL_PARTNER_VERTICAL_TAG.plus("right_icon")),
                        tint = TrinityTheme.colors.primaryText
                    )
                }
                // Dividers go only between rows: with three items they follow indexes 0 and 1, and
                // none follows index 2.
                if (list.lastIndex != index) {
                    AppDivider(modifier = Modifier.automationTag("${TRIP_DETAIL_PARTNER_VERTICAL_TAG}divider"))
                }
            }
        }
    }
}

/**
 * Preview with sample carousel data and a callback that does nothing.
 */
@Composable
@Preview(showBackground = true)
fun PartnersVerticalView(@PreviewParameter(HorizontalCarouselParameters::class) data: HPCarouselComponentCard) {
    PartnerVerticalView(
        list = data.carouselComponentList,
        onPartnerItemClicked = { _, _ -> }
    )
}
