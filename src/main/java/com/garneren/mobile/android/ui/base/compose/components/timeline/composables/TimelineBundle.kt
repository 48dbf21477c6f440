/*
 * Draws the bundle cards shown in a timeline. TimelineBundleCard checks which of two BundleCard
 * subtypes it was given and hands the same modifier, automation prefix and click callback to
 * SingleBundleCard or MultipleBundleCard. Both cards sit in an AppCard with zero elevation and
 * share one click rule: the item's segmentId text is parsed as an Int, and onClick runs only when
 * that parse succeeds. Each automation tag is the prefix joined to a fixed suffix with no
 * separator added, so prefix "bundle" yields "bundlecard" and "bundle_bundle_card_image".
 */
package com.garneren.mobile.android.ui.base.compose.components.timeline.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineItem
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Size of the multiple-bundle image, which is also clipped to imageRadius corners.
 */
private val imageSize = AeroDimensions.dimension64
private val imageRadius = AeroRadius.radius4
/**
 * The single-bundle image uses this larger size and is drawn without clipping.
 */
private val singleImageSize = AeroDimensions.dimension80

/**
 * Multiple bundle card
 *
 * @param timelineItem [TimelineItem.BundleCard.MultipleBundleCard] of the card
 * @param automationPrefix automation prefix for the component
 * @param onClick function triggered when the card is clicked
 */
@Composable
fun MultipleBundleCard(
    modifier: Modifier,
    timelineItem: TimelineItem.BundleCard.MultipleBundleCard,
    automationPrefix: String,
    onClick: (associatedSegmentId: Int) -> Unit
) {
    // The whole card is clickable, but a click does nothing when segmentId is null or not numeric:
    // "42" calls onClick(42), while "abc" or null calls nothing.
    AppCard(
        modifier = modifier.automationTag(automationPrefix + "card"),
        elevationDp = AeroElevations.elevation0,
        onClick = { timelineItem.segmentId?.toIntOrNull()?.let(onClick) }
    ) {
        // The secondary background is set before the padding, so it fills the full card width,
        // including the 16 padding around the content.
        Row(
            modifier = Modifier
                .background(TrinityTheme.aeroColors.background.secondary)
                .fillMaxWidth()
                .padding(AeroPaddings.padding16),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Decorative image: a null contentDescription keeps it out of accessibility
            // announcements, and the clip comes after size so the corners round the 64 box.
            Image(
                painterResource(R.drawable.img_bundle),
                contentDescription = null,
                modifier = Modifier
                    .automationTag(automationPrefix + "_bundle_card_image")
                    .size(imageSize)
                    .clip(RoundedCornerShape(imageRadius))
            )

            // weight(1f) gives this column all the width left after the image and chevron, which
            // pushes the chevron to the end edge.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = AeroPaddings.padding16),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                AppText(
                    type = AeroTextType.Body.SM.Bold,
                    text = stringResource(R.string.timeline_bundle_multiple_title)
                )

                // The discount line is shown only when discountPercentage is non-null. The value
                // gets a "%" suffix before it fills the string resource, so 15 is passed in as
                // "15%".
                timelineItem.discountPercentage?.let {
                    AppText(
                        type = AeroTextType.Label.MD.Regular,
                        text = stringResource(R.string.timeline_bundle_multiple_discount, "$it%")
                    )
                }
            }
            // The chevron is centred vertically within the row.
            AppIconSquare(
                resId = R.drawable.ic_chevron,
                color = TrinityTheme.aeroColors.content.primary,
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .automationTag(automationPrefix + "chevron")
            )
        }
    }
}

/**
 * Single bundle card
 *
 * @param timelineItem [TimelineItem.BundleCard.SingleBundleCard] of the card
 * @param automationPrefix automation prefix for the component
 * @param onClick function triggered when the card is clicked
 */
@Composable
fun SingleBundleCard(
    modifier: Modifier,
    timelineItem: TimelineItem.BundleCard.SingleBundleCard,
    automationPrefix: String,
    onClick: (associatedSegmentId: Int) -> Unit
) {
    // Same click rule as the multiple card: only a segmentId that parses as an Int reaches
    // onClick.
    AppCard(
        modifier = modifier.automationTag(automationPrefix + "card"),
        elevationDp = AeroElevations.elevation0,
        onClick = { timelineItem.segmentId?.toIntOrNull()?.let(onClick) }
    ) {
        // Unlike the multiple card, this row has no background colour of its own.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(AeroPaddings.padding16),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painterResource(R.drawable.img_bundle),
                contentDescription = null,
                modifier = Modifier
                    .automationTag(automationPrefix + "_bundle_card_image")
                    .size(singleImageSize)
            )

            // spacedBy puts an 8 gap between the badge, the title and the description, so the
            // items need no padding of their own for spacing.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = AeroPaddings.padding16),
                verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding8),
                horizontalAlignment = Alignment.Start
            ) {
                // The Box wraps its text without filling the width, so the circle-shaped
                // background forms a pill around the badge label.
                Box(
                    modifier = Modifier
                        .background(
                            color = TrinityTheme.aeroColors.surface.primary,
                            shape = CircleShape
                        ),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The padding is inside the Box, which is why the pill extends 12 left and
                    // right and 4 above and below the text. uppercase() with no locale argument
                    // uses the invariant locale.
                    AppText(
                        modifier = Modifier.automationTag(automationPrefix + "_special_offers")
                            .padding(
                                horizontal = AeroPaddings.padding12,
                                vertical = AeroPaddings.padding4
                            ),
                        type = AeroTextType.Label.MD.Bold,
                        text = stringResource(R.string.timeline_bundle_special_offers).uppercase(),
                        color = TrinityTheme.aeroColors.content.highlight
                    )
                }

                // The title and description come straight from the item, with no null or blank
                // checks here.
                AppText(
                    modifier = Modifier.automationTag(automationPrefix + "_title"),
                    type = AeroTextType.Body.MD.Bold,
                    text = timelineItem.title
                )
                AppText(
                    modifier = Modifier.automationTag(automationPrefix + "_description"),
                    text = timelineItem.desc
                )
            }
        }

        // The price strip is added after the content row only when priceCurrent is non-null and
        // not blank, so a value of "  " hides the whole strip. Inside the block, it is the current
        // price.
        timelineItem.priceCurrent?.takeIf { it.isNotBlank() }?.let {
            Row(
                modifier = Modifier
                    .background(TrinityTheme.aeroColors.background.secondary)
                    .fillMaxWidth()
                    .padding(AeroPaddings.padding12),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The struck-through initial price and its spacer appear only when priceInitial is
                // non-null; unlike the current price, it is not checked for blank.
                timelineItem.priceInitial?.let { priceStrikethrough ->
                    AppText(
                        modifier = Modifier.automationTag(automationPrefix + "initial_price"),
                        text = priceStrikethrough,
                        strikethrough = true
                    )
                    // This 8-wide gap separates the old price from the current price and is added
                    // only together with the old price.
                    Spacer(
                        modifier = Modifier.width(AeroDimensions.dimension8)
                    )
                }
                // The strip centres its content horizontally, so the current price stays centred
                // whether or not an initial price comes before it.
                AppText(
                    modifier = Modifier.automationTag(automationPrefix + "_current_price"),
                    type = AeroTextType.Body.MD.Bold,
                    text = it
                )
            }
        }
    }
}

/**
 * Card for single bundle or multiple bundles
 */
@Composable
fun TimelineBundleCard(
    modifier: Modifier = Modifier,
    timelineItem: TimelineItem.BundleCard,
    automationPrefix: String,
    onClick: (associatedSegmentId: Int) -> Unit
) {
    // The two branches call their cards with the same arguments, so the caller's modifier and
    // callback work the same way for both subtypes.
    when (timelineItem) {
        is TimelineItem.BundleCard.SingleBundleCard -> SingleBundleCard(modifier, timelineItem, automationPrefix, onClick)
        is TimelineItem.BundleCard.MultipleBundleCard -> MultipleBundleCard(modifier, timelineItem, automationPrefix, onClick)
    }
}
