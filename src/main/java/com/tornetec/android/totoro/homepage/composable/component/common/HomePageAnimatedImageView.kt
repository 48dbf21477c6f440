/*
 * Shows an image that zooms slowly and endlessly once loaded, with an overlay box drawn over it.
 * While loading, no image is composed and the overlay shows a shimmer. Otherwise either a fallback
 * drawable or a URL image is shown, both taking a height picked from the variant and a scale from
 * one infinite transition. The overlay becomes the gradient from
 * homePageVerticalDealsDestinationsGradient when showGradient is set.
 */
package com.tornetec.android.totoro.homepage.composable.component.common

import android.view.accessibility.AccessibilityManager
import androidx.annotation.DrawableRes
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import com.tornetec.android.totoro.R
import com.garneren.mobile.android.common.util.optimizely.OptimizelyVariationType
import com.garneren.mobile.android.ui.base.compose.components.image.ImgStaticUrlImage
import com.garneren.mobile.android.ui.base.compose.components.shimmer.ShimmerColor
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce

@Composable
internal fun HomePageAnimatedImageView(
    isLoading: Boolean = false,
    variant: String? = null,
    targetImage: String,
    showFallbackImage: Boolean = false,
    fillFallback: Boolean = false,
    @DrawableRes fallbackImageRes: Int?,
    label: String,
    automationTag: String,
    showGradient: Boolean = false,
    onClick: () -> Unit = {},
) {
    // Only an exact match with the variant A key gives dimension320; null or any other string gets
    // dimension480.
    val height =
        if (variant == OptimizelyVariationType.HP_INSPIRATIONAL_DEALS_DESTINATIONS_DISPLAY_VARIANT_A.key) {
            AeroDimensions.instance.dimension320
        } else {
            AeroDimensions.instance.dimension480
        }

    // While loading, nothing in this block is composed, so when loading ends the transition starts
    // fresh from scale 1.
    if (!isLoading) {
        // 1. Animation Setup (Infinite Scale)
        val infiniteTransition = rememberInfiniteTransition(label = "${label}Transition")
        val context = LocalContext.current
        // A null service counts as touch exploration being off, so the zoom still runs.
        val accessibilityManager = context.getSystemService(AccessibilityManager::class.java)
        val isTouchExplorationEnabled = accessibilityManager?.isTouchExplorationEnabled == true

        // Scale runs linearly from 1 to 1.2 over 10,000 ms, then jumps back to 1; for example, it
        // is 1.1 at 5,000 ms. With touch exploration on, both ends are 1, so the size never
        // changes.
        val scale by
            infiniteTransition.animateFloat(
                initialValue = 1f,
                targetValue = if (isTouchExplorationEnabled) 1f else 1.2f, // Avoid useless animations for A11Y User
                animationSpec =
                    infiniteRepeatable(
                        animation = tween(10_000, easing = LinearEasing),
                        repeatMode = RepeatMode.Restart,
                    ),
                label = "${label}Animation",
            )

        // 2. Base Modifiers (Shared logic)
        val baseModifier =
            remember(height) {
                // This is keyed only on height, yet it still animates, because the graphicsLayer
                // block reads the scale state when the layer is drawn, not when the modifier is
                // built.
                Modifier
                    .fillMaxWidth()
                    .height(height)
                    .graphicsLayer {
                        scaleX = scale
                        scaleY = scale
                    }
            }
        if (showFallbackImage) {
            // A null resource draws no image. With fillFallback the base modifier is skipped, so
            // the fallback gets neither the variant height nor the zoom.
            if (fallbackImageRes != null) {
                Image(
                    painter = painterResource(id = fallbackImageRes),
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier =
                        Modifier
                            .fillMaxSize()
                            .then(if (fillFallback) Modifier else baseModifier)
                            .automationTag("${automationTag}animated_fallback_image")
                            .clickableDebounce {
                                // Tags are appended to automationTag with no separator; for
                                // example, "deals_" gives "deals_animated_fallback_image".
                                onClick()
                            },
                )
            }
        } else {
            // 3. Image Branch: Show real image
            ImgStaticUrlImage(
                url = targetImage,
                placeholderRes = R.drawable.trinity_ic_material_placeholder,
                modifier =
                    baseModifier
                        .automationTag("${automationTag}animated_image")
                        .clickableDebounce {
                            onClick()
                        },
                scale = ContentScale.Crop,
            ) {}
        }
    }

    // 4. Overlay: gradient when requested and loaded, otherwise shimmer
    Box(
        modifier =
            Modifier
                .fillMaxSize()
                .then(
                    if (showGradient && !isLoading) {
                        // The gradient waits for loading to end, because the shimmer branch must
                        // run while isLoading is true.
                        Modifier.background(homePageVerticalDealsDestinationsGradient())
                    } else {
                        // This branch also covers loaded content without a gradient; the shimmer
                        // is then applied with visible set to false.
                        Modifier.shimmer(
                            visible = isLoading,
                            shape = RoundedCornerShape(AeroRadius.instance.radius8),
                            color = ShimmerColor.LIGHT,
                        )
                    },
                ),
    )
}
