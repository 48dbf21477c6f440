package com.tornetec.android.totoro.homepage.component.partners

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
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
import com.garneren.mobile.android.ui.base.compose.components.image.ImgStaticUrlFixedImage
import com.garneren.mobile.android.ui.base.compose.components.image.ImgStaticUrlImage
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.partners.helpers.getPartnerUrlByEventValue

/**
 * Side of the square logo box, and also the height passed for the transfer image.
 */
private val PARTNER_IMAGE_SIZE = 48.dp
/**
 * Width passed for the transfer partner's image, used together with the 48 dp height.
 */
private val TRANSFER_PARTNER_IMAGE_WIDTH = 100.dp
/**
 * Event value that picks the fixed-size image branch; it is compared with eventValue itself, not
 * with the looked-up URL.
 */
private const val PARTNER_CARD_TYPE_TRANSFER = "transfer"

/**
 * View to display dynamic picture used inside a partner card.
 *
 * @param eventValue used to retrieve URL of the image.
 * @param  automationTag tag of the image view.
 */
@Composable
fun PartnersImageView(
    eventValue: String?,
    automationTag: String
) {
    // A null eventValue skips the lookup and leaves the URL null, so the local placeholder branch
    // below is taken.
    val partnerImageUrl: String? = eventValue?.let { value ->
        getPartnerUrlByEventValue(value)
    }

    // Each branch draws inside this 48 dp square with rounded corners and the theme's partner logo
    // background, and each child fills it through fillMaxSize.
    val picture = Modifier
        .size(
            PARTNER_IMAGE_SIZE
        )
        .clip(RoundedCornerShape(AeroRadius.aero_borderRadius_default))
        .background(TrinityTheme.colors.partnerLogoBackground)

    Box(
        modifier = picture,
        contentAlignment = Alignment.TopStart
    ) {
        // A null or empty URL falls through to the bundled generic_destination drawable instead of
        // loading anything remote.
        if (partnerImageUrl.isNotNullOrEmpty()) {
            // For "transfer" the image is loaded with an explicit 100 by 48 dp size and Fit
            // scaling, so the logo is scaled to fit rather than cropped.
            if (eventValue == PARTNER_CARD_TYPE_TRANSFER) {
                ImgStaticUrlFixedImage(
                    imgUrl = partnerImageUrl,
                    modifier = Modifier.fillMaxSize().automationTag(automationTag),
                    imageHeight = PARTNER_IMAGE_SIZE,
                    imageWidth = TRANSFER_PARTNER_IMAGE_WIDTH,
                    contentScale = ContentScale.Fit
                )
            } else {
                // Other partners load the URL with generic_destination as the error placeholder,
                // the same image the no-URL branch shows.
                ImgStaticUrlImage(
                    imgUrl = partnerImageUrl,
                    modifier = Modifier.fillMaxSize().automationTag(automationTag),
                    errorPlaceholder = R.drawable.generic_destination
                )
            }
        } else {
            // A null contentDescription marks the placeholder as decorative, and Crop makes it
            // fill the square.
            Image(
                painter = painterResource(R.drawable.generic_destination),
                modifier = Modifier.fillMaxSize().automationTag(automationTag),
                contentDescription = null,
                contentScale = ContentScale.Crop
            )
        }
    }
}
