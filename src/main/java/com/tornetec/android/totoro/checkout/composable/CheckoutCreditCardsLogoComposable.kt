/*
 * Draws one tappable card-brand logo tile whose look follows two flags: isSelected picks the
 * highlighted border, and isAvailable picks the default or divider border and turns on a grayscale
 * filter. The outer Box owns the border and the click handling. The inner SubcomposeAsyncImage
 * loads imageUrl through Coil with an SVG decoder. While the image loads, and if it fails, bundled
 * drawables are shown instead. All images have a null content description, so the tile exposes no
 * spoken label of its own.
 */
package com.tornetec.android.totoro.checkout.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.DpSize
import coil3.compose.SubcomposeAsyncImage
import coil3.request.ImageRequest
import coil3.request.transformations
import coil3.size.Scale
import coil3.svg.SvgDecoder
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroBorders
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.common.coiltransformation.GrayscaleTransformation

/**
 * The parent owns selection: onLogoSelected only reports a tap, and the parent must pass back the
 * new isSelected for the border to change.
 */
@Composable
fun CheckoutCreditCardsLogoComposable(
    modifier: Modifier = Modifier,
    automationTagPrefix: String,
    imageUrl: String?,
    isAvailable: Boolean,
    isSelected: Boolean,
    onLogoSelected: () -> Unit,
) {
    // Selection is checked before availability, so a tile that is both selected and unavailable
    // still gets the highlighted border. Clicks are enabled only when isAvailable is true and
    // isSelected is false. Tapping an already selected tile, or any unavailable one, therefore
    // never calls onLogoSelected.
    Box(
        modifier = modifier
            .size(DpSize(AeroDimensions.dimension80, AeroDimensions.dimension64))
            .border(width = AeroBorders.borderMedium, color = if (isSelected) TrinityTheme.aeroColors.border.highlighted else if (isAvailable) TrinityTheme.aeroColors.border.borderDefault else TrinityTheme.aeroColors.border.divider, shape = RoundedCornerShape(AeroRadius.radius4))
            .clickable(
                enabled = isAvailable && !isSelected,
                onClick = onLogoSelected
            )
    ) {
        // Setting min equal to max fixes the logo slot at dimension40 by dimension24 inside the
        // larger tile. Scale.FIT and ContentScale.Fit keep the logo's aspect ratio inside that
        // slot. listOfNotNull gives an empty transformation list when the card is available, and a
        // single grayscale transformation otherwise.
        SubcomposeAsyncImage(
            modifier = Modifier
                .align(Alignment.Center)
                .heightIn(min = AeroDimensions.dimension24, max = AeroDimensions.dimension24)
                .widthIn(min = AeroDimensions.dimension40, max = AeroDimensions.dimension40)
                .automationTag("${automationTagPrefix}_logo"),
            model = ImageRequest.Builder(LocalContext.current)
                .data(imageUrl)
                .decoderFactory(SvgDecoder.Factory())
                .scale(Scale.FIT)
                .transformations(
                    listOfNotNull(
                        if (isAvailable) null else GrayscaleTransformation()
                    )
                )
                .build(),
            loading = {
                Image(
                    painter = painterResource(R.drawable.ic_loading_cc),
                    contentDescription = null
                )
            },
            error = {
                Image(
                    painter = painterResource(R.drawable.ic_error_cc),
                    contentDescription = null
                )
            },
            contentScale = ContentScale.Fit,
            contentDescription = null
        )
    }
}
