/*
 * Renders a tappable card that invites the user to share a trip. It stacks a destination city
 * image, a darkening gradient, and a row holding call-to-action text and a decorative image. Only
 * the row sizes itself from its content: it reports its measured height through
 * onGloballyPositioned into a remembered int state, and the image and gradient read that state to
 * match it. So the first frame draws them at zero height, and a later recomposition sizes them
 * once the row has been measured. A preview shows the card with a sample IATA code.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.garneren.mobile.android.ui.base.compose.annotation.AppPreview
import com.garneren.mobile.android.ui.base.compose.components.image.CityThemedImage
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.alwaysWhite
import com.garneren.mobile.android.ui.base.compose.theme.transparent
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import androidx.compose.ui.platform.LocalDensity
import com.tornetec.android.totoro.R

private const val MY_TRIP_DETAIL_TAG = "my_trip_detail"
/**
 * Prefix for automation tags; each element appends a suffix, so the card gets
 * "my_trip_detail_share_on_sc_media_card".
 */
private const val MY_TRIP_DETAIL_SHARE_ON_SC_MEDIA_TAG = "${MY_TRIP_DETAIL_TAG}_share_on_sc_media_"
private const val IMAGE = "image"

@Composable
fun TripDetailShareToSocialMedia(
    destinationIataCode: String,
    onClick: () -> Unit = {},
) {
    // Row height in pixels, starting at 0 until the row is first measured; remember keeps it
    // across recompositions.
    val imageHeight = remember { mutableIntStateOf(0) }
    // The whole card forwards taps to onClick, which by default does nothing.
    AppCard(
        modifier = Modifier
            .padding(top = AeroSpacings.aero_space_lg)
            .fillMaxWidth()
            .clickable { onClick() }
            .automationTag(MY_TRIP_DETAIL_SHARE_ON_SC_MEDIA_TAG + "card")
    ) {
        // Children are drawn in declaration order: image first, gradient over it, row on top.
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopStart,
        ) {
            // The stored pixel height is converted to dp with the current density, so 240 px at
            // density 3 gives 80 dp.
            CityThemedImage(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(height = with(LocalDensity.current) { imageHeight.intValue.toDp() })
                    .automationTag(MY_TRIP_DETAIL_SHARE_ON_SC_MEDIA_TAG + IMAGE),
                iataCode = destinationIataCode,
                placeholderRes = R.drawable.generic_destination,
            )
            // The overlay colour starts at 65% alpha, drops to 50% at a quarter, 25% at half, and
            // reaches transparent at the end. With no start or end offsets, linearGradient runs
            // from the top-left to the bottom-right corner, so the darkest corner sits behind the
            // text.
            val gradient = Brush.linearGradient(
                0.0f to TrinityTheme.colors.backgroundOverlay.copy(alpha = 0.65f),
                0.25f to TrinityTheme.colors.backgroundOverlay.copy(alpha = 0.5f),
                0.5f to TrinityTheme.colors.backgroundOverlay.copy(alpha = 0.25f),
                1.0f to transparent,
            )
            // Uses the same height as the image so the gradient covers exactly the image area.
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(height = with(LocalDensity.current) { imageHeight.intValue.toDp() })
                    .background(gradient)
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = AeroSpacings.aero_space_md)
                    // The image and gradient above take the measured height of this row
                    .onGloballyPositioned { coordinates ->
                        if (coordinates.size.height > 0 &&
                            imageHeight.intValue != coordinates.size.height
                        ) {
                            // Zero and unchanged heights are skipped, so state is written only for
                            // a new real measurement; each write recomposes the image and gradient
                            // at the new height.
                            imageHeight.intValue = coordinates.size.height
                        }
                    },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Weight 1 gives the text all the width the 50 dp image leaves. The text is
                // centred vertically, white for contrast on the gradient, and ellipsised after two
                // lines.
                AppText(
                    modifier = Modifier
                        .align(alignment = Alignment.CenterVertically)
                        .weight(weight = 1f)
                        .padding(all = AeroSpacings.aero_space_md)
                        .automationTag(MY_TRIP_DETAIL_SHARE_ON_SC_MEDIA_TAG + "text"),
                    type = TextType.Body.Body2Bold,
                    text = stringResource(R.string.mytrip_details_share_to_socials_cta),
                    color = alwaysWhite,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
                // At 80 dp plus top padding, this image sets a minimum row height, and hence card
                // height, even for one-line text. The null contentDescription leaves it
                // unannounced by accessibility services.
                Image(
                    painter = painterResource(R.drawable.share_trip_social_media_background),
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier
                        .align(alignment = Alignment.Bottom)
                        .padding(top = AeroSpacings.aero_space_md)
                        .width(width = 50.dp)
                        .height(height = 80.dp)
                        .automationTag(MY_TRIP_DETAIL_SHARE_ON_SC_MEDIA_TAG + "fallback_image")
                )
            }
        }
    }
}

@Composable
@AppPreview
private fun TripDetailShareToSocialMediaPreview() {
    // The preview uses the sample code "NCE" and the default no-op click inside AppTheme.
    AppTheme {
        TripDetailShareToSocialMedia(
            destinationIataCode = "NCE",
        )
    }
}
