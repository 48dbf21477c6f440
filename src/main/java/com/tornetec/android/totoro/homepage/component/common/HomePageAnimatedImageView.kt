/*
 * Shows a home-page image that zooms in slowly and repeatedly once loading is done, then adds a
 * full-size Box that carries either the destination gradient from
 * homePageVerticalDealsDestinationsGradient or a loading shimmer. While loading, no image is
 * composed and only the shimmer box is shown. The image is either a local fallback drawable or a
 * remote image drawn by ImgStaticUrlImage. Both share one height-and-scale modifier and the same
 * debounced click handler.
 */
package com.tornetec.android.totoro.homepage.component.common

import androidx.annotation.DrawableRes
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource

import com.garneren.mobile.android.common.util.optimizely.OptimizelyVariationType
import com.garneren.mobile.android.ui.base.compose.components.image.ImgStaticUrlImage
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.shimmer.ShimmerColor
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce
import com.tornetec.android.totoro.R

/**
 * Length in milliseconds of one zoom pass from scale 1 to 1.2; with infiniteRepeatable's default
 * restart mode the scale jumps back to 1 and runs again.
 */
private const val ANIMATION_DURATION_SPEED = 10000
private const val animated = "animated"
private const val image = "_image"

@Suppress("LongMethod")
@Composable
fun HomePageAnimatedImageView(
    isLoading: Boolean = false,
    variant: String? = null,
    targetImage: String,
    showFallbackImage: Boolean = false,
    isFullSize: Boolean = false,
    @DrawableRes fallbackImageRes: Int? = null,
    label: String,
    automationTag: String,
    showGradient: Boolean = false,
    onClick: () -> Unit = {},
) {

    val imageWidth = remember { mutableIntStateOf(0) }
    // Only the variant A key of the inspirational deals experiment picks the small height; a null
    // or any other variant gets the large height.
    val imageHeight = if (
        variant != null &&
        variant == OptimizelyVariationType.HP_INSPIRATIONAL_DEALS_DISPLAY_VARIANT_A.key
    ) AeroDimensions.aero_size_sm else AeroDimensions.aero_size_lg
    // The transition and the image are composed only after loading ends, so the transition is
    // created again each time isLoading turns false.
    if (!isLoading) {
        val infiniteTransition = rememberInfiniteTransition(label = "${label}Transition")
        // Linear easing over 10000 ms makes the scale grow by 0.02 per second, so it is 1.1 after
        // 5000 ms.
        val scale by infiniteTransition.animateFloat(
            initialValue = 1f,
            targetValue = 1.2f,
            animationSpec = infiniteRepeatable(
                animation = tween(
                    durationMillis = ANIMATION_DURATION_SPEED,
                    easing = LinearEasing
                ),
            ),
            label = "${label}Animation"
        )

        // Keyed only on imageHeight. The graphicsLayer block reads the delegated scale state each
        // time the layer is drawn, so the zoom keeps moving without this modifier being rebuilt.
        val baseModifier = remember(imageHeight) {
            Modifier
                .fillMaxWidth()
                .height(imageHeight)
                .graphicsLayer {
                    scaleX = scale
                    scaleY = scale
                }
        }
        // If showFallbackImage is true but fallbackImageRes is null, no image is drawn and only
        // the box below is composed.
        if (showFallbackImage) {
            fallbackImageRes?.let {
                // With isFullSize the fallback fills its parent without the fixed height or the
                // zoom, because baseModifier is left out.
                Image(
                    painter = painterResource(it),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize()
                        .then(if (isFullSize) Modifier else baseModifier)
                        .automationTag("$automationTag${animated}_fallback${image}")
                        .clickableDebounce(onClick = {
                            onClick()
                        }),
                    contentScale = ContentScale.Crop
                )
            }
        } else {
            // The remote image always uses baseModifier, so it always has the fixed height and the
            // zoom; isFullSize has no effect on this branch.
            ImgStaticUrlImage(
                imgUrl = targetImage,
                R.drawable.generic_destination,
                modifier = baseModifier
                    .automationTag("$automationTag${animated}${image}")
                    .clickableDebounce(onClick = {
                        onClick()
                    })
                    .onGloballyPositioned {
                        imageWidth.intValue = it.size.width
                    },
                contentScale = ContentScale.Crop
            ) {}
        }
    }

    // Composed in every state and filling its parent, whether it holds the gradient or the
    // shimmer.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .then(
                if (showGradient && !isLoading) {
                    Modifier
                        .background(brush = homePageVerticalDealsDestinationsGradient())
                } else {
                    Modifier.shimmer(
                        isLoading,
                        RoundedCornerShape(AeroRadius.aero_borderRadius_strong),
                        ShimmerColor.LIGHT,
                        AeroDimensions.aero_size_lg
                    )
                }
            )
    )
}
