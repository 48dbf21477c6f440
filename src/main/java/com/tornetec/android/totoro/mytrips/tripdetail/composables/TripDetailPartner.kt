/*
 * Renders a card that lists partner entries for a trip's detail screen, one row per item with an
 * icon, a title and subtitle, and a trailing chevron, separated by dividers. Each row chooses its
 * icon source: a local drawable resource first, else a remote URL, which is drawn at a fixed size
 * when the item's event value is "payment_card". TitleDescriptionView supplies the text column,
 * and DefaultImage draws the local resource. Tapping a row passes its URL, event value and partner
 * type to the caller's onClick, and rows without a URL do not respond to taps.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.cul.partner.model.PartnerType
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.image.ImgStaticUrlFixedImage
import com.garneren.mobile.android.ui.base.compose.components.image.ImgStaticUrlImage
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.partners.model.PartnerItem

/**
 * Sets the size of the icon box and of the local image inside it, and its string form is part of
 * that image's automation tag.
 */
private val ImageBoxSize = 48.dp
/**
 * Used only by the fixed-size image in the "payment_card" branch.
 */
private val PaymentCardImageHeight = 250.dp

/**
 * With the default empty list, this renders an empty card with no rows or dividers.
 */
@Composable
fun PartnerVerticalView(
    list: List<PartnerItem> = listOf(),
    onClick: (redirectionUrl: String, event: String?, partnerType: PartnerType?) -> Unit
) {

    AppCard {
        Column {
            // The index is used only to leave out the divider after the final row.
            list.forEachIndexed { index, item ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(item.redirectionUrl.isNotNullOrEmpty()) {
                            // The clickable flag already turns taps off for null or empty URLs.
                            // The let hands onClick a non-null String.
                            item.redirectionUrl?.let {
                                onClick(
                                    it,
                                    item.eventValue,
                                    item.type
                                )
                            }
                        }
                        .padding(horizontal = AeroPaddings.padding16, vertical = AeroPaddings.padding12)
                        .automationTag("trip_detail_tag_vertical_view"),
                    horizontalArrangement = Arrangement.spacedBy(AeroPaddings.padding12),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The rounded clip bounds whatever image is drawn inside, so a larger URL
                    // image is cut to the box's corners.
                    Box(
                        modifier = Modifier
                            .size(ImageBoxSize)
                            .clip(RoundedCornerShape(AeroRadius.radius4))
                    ) {
                        // A local resource takes priority over a URL. If both are null, the box
                        // stays empty.
                        if (item.partnerUberItemIconImage != null) {
                            // The padding comes before the size, so the image is inset from the
                            // box edge. Dp's toString makes the tag "48.0.dpimage_logo".
                            DefaultImage(
                                modifier = Modifier
                                    .padding(AeroPaddings.padding4)
                                    .size(ImageBoxSize)
                                    .automationTag(ImageBoxSize.toString() + "image_logo"),
                                imageRes = item.partnerUberItemIconImage
                            )
                        } else if (item.partnerItemIconUrl != null) {
                            // Payment card images get fixed width and height and no placeholder,
                            // unlike the other URL images.
                            if (item.eventValue == "payment_card") {
                                ImgStaticUrlFixedImage(
                                    modifier = Modifier
                                        .fillMaxHeight()
                                        .automationTag("trip_detail_tag_vertical_image"),
                                    url = item.partnerItemIconUrl!!,
                                    width = AeroDimensions.dimension400,
                                    height = PaymentCardImageHeight,
                                    placeholderRes = null,
                                    scale = ContentScale.Fit
                                )
                            } else {
                                // The placeholder is the item's own image only when that value is
                                // non-null and non-zero. For example, image = 0 or null falls back
                                // to R.drawable.image_placeholder.
                                ImgStaticUrlImage(
                                    modifier = Modifier
                                        .fillMaxHeight()
                                        .automationTag("trip_detail_tag_vertical_image"),
                                    url = item.partnerItemIconUrl!!,
                                    placeholderRes = item.image
                                        ?.takeIf { it != null && it != 0 }
                                        ?: R.drawable.image_placeholder,
                                    scale = ContentScale.Fit
                                )
                            }
                        }
                    }
                    // weight(1f) gives the text all the width left between the icon box and the
                    // chevron. A null title or subtitle shows as an empty line, and the tags
                    // become "trip_detail_tag_vertical_title" and
                    // "trip_detail_tag_vertical_description".
                    TitleDescriptionView(
                        modifier = Modifier.weight(1f),
                        title = item.title ?: "",
                        description = item.subtitle ?: "",
                        automationTagPrefix = "trip_detail_tag_vertical_"
                    )
                    AppIconSquare(
                        resId = R.drawable.icon_chevron_right,
                        modifier = Modifier.automationTag("trip_detail_tag_vertical_right_icon"),
                        color = TrinityTheme.aeroColors.icon.primary
                    )
                }

                // With three items, rows 0 and 1 get a divider below them and row 2 (lastIndex)
                // does not.
                if (list.lastIndex != index) {
                    AppDivider(Modifier.automationTag("trip_detail_tag_vertical_divider"))
                }
            }
        }
    }
}

/**
 * Stacks a medium-weight title over a regular-weight description, 4-unit spacing apart and centred
 * vertically in whatever height the caller's modifier gives. Each text's automation tag is the
 * prefix plus "title" or "description".
 */
@Composable
fun TitleDescriptionView(
    modifier: Modifier = Modifier,
    title: String,
    description: String,
    automationTagPrefix: String
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing4, Alignment.CenterVertically)
    ) {
        AppText(
            modifier = Modifier.automationTag(automationTagPrefix + "title"),
            type = AeroTextType.Body.SM.Medium,
            text = title
        )
        AppText(
            modifier = Modifier.automationTag(automationTagPrefix + "description"),
            type = AeroTextType.Body.SM.Regular,
            text = description
        )
    }
}

/**
 * Draws a local drawable cropped to the modifier's bounds, using the placeholder when imageRes is
 * null. A null contentDescription marks the image as decorative for accessibility services.
 */
@Composable
private fun DefaultImage(
    modifier: Modifier = Modifier,
    imageRes: Int? = null
) {
    Image(
        painter = painterResource(imageRes ?: R.drawable.image_placeholder),
        contentDescription = null,
        modifier = modifier,
        contentScale = ContentScale.Crop
    )
}
