/*
 * Draws a partner image inside a small square box with rounded, clipped corners. It picks one of
 * three renderings from whether the URL is present and whether the type equals "payment_card". A
 * payment-card URL goes to the fixed-size loader with crop scaling. Any other URL goes to the
 * plain URL image with an airport icon placeholder. A null or empty URL shows that same icon as a
 * local drawable. Every branch fills the box width and carries the caller's automation tag.
 */
package com.tornetec.android.totoro.homepage.composable.component.partners

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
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
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.image.ImgStaticUrlFixedImage
import com.garneren.mobile.android.ui.base.compose.components.image.ImgStaticUrlImage
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius

/**
 * Side length of the square box that holds and clips every branch.
 */
private val imageSize = AeroDimensions.dimension48
/**
 * Height passed to the fixed-size loader in the payment-card branch, together with the
 * dimension400 width.
 */
private val imageHeight = 250.dp

@Composable
internal fun PartnersImageView(
    imageUrl: String?,
    imageType: String?,
    automationTag: String
) {
    Box(
        modifier = Modifier
            .size(imageSize)
            .clip(RoundedCornerShape(AeroRadius.radius4)),
        contentAlignment = Alignment.Center
    ) {
        // Branch order matters: the payment-card check must come first, because the next branch
        // matches any non-empty URL and would otherwise catch payment cards too.
        when {
            imageUrl.isNotNullOrEmpty() && imageType == "payment_card" -> {
                ImgStaticUrlFixedImage(
                    url = imageUrl,
                    width = AeroDimensions.dimension400,
                    height = imageHeight,
                    placeholderRes = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .automationTag(automationTag),
                    scale = ContentScale.Crop
                )
            }

            // Any non-empty URL whose type is not "payment_card", including a null type, loads
            // remotely and shows the airport icon as its placeholder.
            imageUrl.isNotNullOrEmpty() -> {
                ImgStaticUrlImage(
                    url = imageUrl,
                    placeholderRes = R.drawable.icon_airport_in_square,
                    modifier = Modifier
                        .fillMaxWidth()
                        .automationTag(automationTag),
                )
            }

            else -> {
                // Fallback for a null or empty URL, whatever the type: the placeholder icon from
                // local resources, fitted rather than cropped, with no content description.
                Image(
                    painter = painterResource(R.drawable.icon_airport_in_square),
                    contentDescription = null,
                    contentScale = ContentScale.Fit,
                    modifier = Modifier
                        .fillMaxWidth()
                        .automationTag(automationTag)
                )
            }
        }
    }
}
