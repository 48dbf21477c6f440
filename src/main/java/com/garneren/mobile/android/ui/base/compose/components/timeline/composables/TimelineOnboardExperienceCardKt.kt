/*
 * Renders a tappable rounded card with a background image and, overlaid on the image, a bottom bar
 * holding a start icon, a label and an end icon. From the item it reads only isFlightSegment,
 * which picks the image, and segmentId, which becomes the click argument. Everything else comes
 * from fixed resources and theme tokens. The card, both icons and the label each get an automation
 * tag made by adding a fixed suffix to the given automationTag.
 */
package com.garneren.mobile.android.ui.base.compose.components.timeline.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.image.ImgStaticUrlImage
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineItem
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Composable function for displaying the onboard experience card in a timeline.
 * The card contains an image chosen from the item, a title text, and a start and an end icon.
 * The card is clickable and triggers the onCardClick callback with the segment ID when clicked.
 *
 * @param item The [TimelineItem.OnboardExperienceCard] containing the card data.
 * @param automationTag A tag for automation purposes, used for testing and identification.
 * @param onCardClick A callback function that is invoked when the card is clicked, with the segment ID as a parameter.
 */
@Composable
fun TimelineOnboardExperienceCard(
    item: TimelineItem.OnboardExperienceCard,
    automationTag: String,
    onCardClick: ((Int) -> Unit)?
) {
    // If segmentId is null or does not parse as an Int (for example "12a"), the tap is dropped and
    // nothing is invoked. A null onCardClick also turns the tap into a no-op, although the Surface
    // stays clickable.
    Surface(
        onClick = { item.segmentId?.toIntOrNull()?.let { onCardClick?.invoke(it) } },
        modifier = Modifier
            .padding(top = AeroPaddings.padding16)
            .padding(start = AeroPaddings.padding16)
            .automationTag("${automationTag}_card"),
        shape = RoundedCornerShape(AeroRadius.radius8)
    ) {
        Box(
            modifier = Modifier.wrapContentSize()
        ) {
            // The image URL is itself a string resource, so the flight and non-flight variants
            // differ only in which resource id is read here.
            val imageUrl = stringResource(
                if (item.isFlightSegment) {
                    R.string.e3
                } else {
                    R.string.f3
                }
            )
            // matchParentSize lets the image fill the Box without adding to its measured size, so
            // the Box takes its size entirely from the Row. FillWidth scales the image to the
            // card's width and may overflow it vertically.
            ImgStaticUrlImage(
                url = imageUrl,
                placeholderRes = R.drawable.s,
                contentDescription = null,
                modifier = Modifier.matchParentSize(),
                scale = ContentScale.FillWidth
            )
            // Because the Row alone sizes the Box, its 116.dp top padding sets how much image
            // shows above the bar. The total height is 116 + 8 outer bottom + 8 + 8 inner padding
            // + the tallest child. The outer padding comes before background, so the
            // surface-colored pill is inset from the image edges, and the last padding insets the
            // children inside the pill.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(
                        start = AeroPaddings.padding8,
                        top = 116.dp,
                        end = AeroPaddings.padding8,
                        bottom = AeroPaddings.padding8
                    )
                    .fillMaxWidth()
                    .background(
                        color = TrinityTheme.aeroColors.background.surface,
                        shape = RoundedCornerShape(AeroRadius.radius8)
                    )
                    .padding(AeroPaddings.padding8)
            ) {
                AppIconSquare(
                    resId = R.drawable.O,
                    color = TrinityTheme.aeroColors.text.default,
                    modifier = Modifier.automationTag("${automationTag}_icon_start")
                )
                // weight(1f) gives the label all the width left after the two icons, which keeps
                // the end icon at the right edge of the bar.
                AppText(
                    text = stringResource(R.string.y0),
                    type = AeroTextType.Label.MD.Bold,
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = AeroPaddings.padding8)
                        .automationTag("${automationTag}_text")
                )
                AppIconSquare(
                    resId = R.drawable.F,
                    color = TrinityTheme.aeroColors.text.default,
                    modifier = Modifier.automationTag("${automationTag}_icon_end")
                )
            }
        }
    }
}
