/*
 * Draws a clickable card that layers a city image, a gradient overlay and a row of text plus an
 * image, all stacked in one Box. The row is the only layer sized by its own content. It reports
 * its measured pixel height into remembered state. The city image and the gradient read that
 * state, so both match the row's height. Each time the height changes, those readers recompose.
 * Clicking anywhere in the card's inner area calls onClick.
 */
package com.garneren.mobile.android.ui.base.compose.components.tripdetails.share

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.image.CityThemedImage
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroOpacities
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.pxIntToDp
import androidx.compose.ui.unit.dp

/**
 * Card inviting the user to share the trip on social media
 * @param destinationIataCode Destination IATA code
 * @param onClick Callback to be called when the user clicks on the card
 */
@Composable
fun TripDetailShareToSocialMedia(
    destinationIataCode: String,
    onClick: () -> Unit = { }
) {
    // Height of the content row, used as the height of the city image and its gradient
    val contentHeight = remember {
        // Starts at 0, so the city image and gradient have zero height until the row's first
        // layout pass reports a real height. Remember keeps the stored height across
        // recompositions.
        mutableIntStateOf(0)
    }

    // The top padding comes before clickable in the modifier chain, so the padded strip lies
    // outside the click area.
    AppCard(
        modifier = Modifier
            .padding(top = AeroPaddings.padding24)
            .fillMaxWidth()
            .clickable {
                // With the default argument this is a no-op, so the card still shows a click
                // indication but does nothing.
                onClick.invoke()
            }
            .automationTag("my_trip_detail_share_on_sc_media_card")
    ) {
        // Content of the card
        Box {
            // Image of city with gradient
            CityThemedImage(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(pxIntToDp(contentHeight.intValue).dp)
                    .automationTag("my_trip_detail_share_on_sc_media_image"),
                iataCode = destinationIataCode,
                placeholderRes = R.drawable.s
            )

            // Drawn after the image in the same Box, so it sits on top. With no start or end
            // given, linearGradient runs from the top-left corner toward the bottom-right. The
            // overlay colour fades from 72% to 48% to 24% alpha at the 0, 0.25 and 0.5 stops, then
            // to fully transparent at the end.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(pxIntToDp(contentHeight.intValue).dp)
                    .background(
                        brush = Brush.linearGradient(
                            0f to TrinityTheme.aeroColors.background.overlay
                                .copy(
                                    alpha = AeroOpacities.opacity72Pct
                                ),
                            .25f to TrinityTheme.aeroColors.background.overlay
                                .copy(
                                    alpha = AeroOpacities.opacity48Pct
                                ),
                            .5f to TrinityTheme.aeroColors.background.overlay
                                .copy(
                                    alpha = AeroOpacities.opacity24Pct
                                ),
                            1f to Color.Transparent
                        )
                    )
            )

            // Row with the text and the fallback image
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = AeroPaddings.padding16)
                    .onGloballyPositioned { coordinates ->
                        // Update the height value automatically if the provided value is different then the last one
                        if (coordinates.size.height > 0 && contentHeight.intValue != coordinates.size.height) {
                            // Stores the height only when it is positive and has changed. For
                            // example, a first measurement of 240 px replaces 0 and triggers one
                            // recomposition of the image and gradient. Later passes that still
                            // measure 240 px write nothing. The row's height depends only on its
                            // own children, not on the layers sized from it, so this update cannot
                            // feed back into itself.
                            contentHeight.intValue = coordinates.size.height
                        }
                    },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Weight 1f lets the text take all the width left after the fixed-width image. It
                // is centred vertically in the row and capped at two lines with an ellipsis. The
                // row's height is therefore at least the image's fixed height plus its top
                // padding.
                AppText(
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .weight(
                            weight = 1f
                        )
                        .padding(AeroPaddings.padding16)
                        .automationTag("my_trip_detail_share_on_sc_media_text"),
                    type = AeroTextType.Body.SM.Bold,
                    text = stringResource(R.string.T2),
                    color = TrinityTheme.aeroColors.content.onOverlay,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
                // Fallback image
                Image(
                    painter = painterResource(id = R.drawable.y0),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.Bottom)
                        .padding(
                            top = AeroPaddings.padding16
                        )
                        .width(AeroDimensions.dimension48)
                        .height(AeroDimensions.dimension80)
                        .automationTag("my_trip_detail_share_on_sc_media_fallback_image"),
                    contentScale = ContentScale.Crop
                )
            }
        }
    }
}
