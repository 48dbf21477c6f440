/*
 * Shows the animated header of a checkout confirmation screen: a Lottie animation chosen by
 * confirmation type, an optional trip-share button laid over it, and an optional info line below.
 * The animation plays once, and the info line's divider and text fade in with its progress. A
 * saveable flag records that playback has ended, so the header then shows the animation's last
 * frame and a fully opaque info line.
 */
package com.tornetec.android.totoro.checkout.composable.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppVerticalDivider
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroBorders
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition

@Composable
fun CheckoutConfirmationHeaderComposable(
    modifier: Modifier = Modifier,
    automationTagPrefix: String,
    isBookingConfirmation: Boolean,
    isUpgradeCabinConfirmation: Boolean,
    isPaid: Boolean,
    isEligible: Boolean = false,
    infoText: String? = null,
    onTripShareClick: () -> Unit
) {
    // Upgrade takes priority over booking, so when both flags are true the upgrade animation is
    // used; with neither flag set the ancillaries animation is used.
    val lottie: Int = when {
        isUpgradeCabinConfirmation -> R.raw.upgrade_cabin_confirmation_lottie
        isBookingConfirmation -> R.raw.booking_confirmation_lottie
        else -> R.raw.ancillaries_confirmation_lottie
    }
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(lottie))
    // Plays a single iteration, so progress rises from 0 to 1 once and then stays at 1.
    val lottieAnimationState = animateLottieCompositionAsState(
        composition = composition,
        iterations = 1
    )
    // rememberSaveable keeps the flag when the composition is recreated, so a finished header is
    // not replayed.
    var shouldAnimate by rememberSaveable { mutableStateOf(true) }
    // Fades the info row in twice as fast as the animation runs
    val srcImageAlpha = if (shouldAnimate) 2 * lottieAnimationState.progress else 1f
    // The remember keys rebuild the derived state whenever a flag changes; the button appears only
    // when all three flags are true.
    val shouldShowTripShare by remember(
        isBookingConfirmation,
        isPaid,
        isEligible
    ) { derivedStateOf { isBookingConfirmation && isPaid && isEligible } }

    // Keyed on progress, so the effect restarts on each progress update and switches animation off
    // once progress reaches 1.
    LaunchedEffect(lottieAnimationState.progress) {
        if (lottieAnimationState.progress >= 1f) {
            shouldAnimate = false
        }
    }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(TrinityTheme.aeroColors.backgrounds.backgroundDefault),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier.fillMaxWidth()
        ) {
            // Reading progress inside the lambda defers it to drawing; with animation off, the
            // last frame (progress 1f) is drawn.
            LottieAnimation(
                composition = composition,
                progress = { if (shouldAnimate) lottieAnimationState.progress else 1f },
                modifier = Modifier
                    .automationTag("${automationTagPrefix}_header_lottie")
                    .fillMaxWidth()
                    .align(Alignment.Center),
                contentScale = ContentScale.Crop,
            )
            // Placed in the same Box, so the button is drawn over the bottom center of the
            // animation.
            if (shouldShowTripShare) {
                CheckoutTripShareComposable(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(
                            top = AeroPaddings.padding48,
                            end = AeroPaddings.padding16
                        ),
                    automationTagPrefix = "${automationTagPrefix}_trip_share",
                    onShareClicked = onTripShareClick,
                )
            }
        }
        // With null infoText the row, divider and text are all omitted.
        infoText?.let {
            // IntrinsicSize.Min gives the row the height of its tallest child, which lets the
            // vertical divider match the text's height.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(IntrinsicSize.Min)
                    .padding(
                        start = AeroPaddings.padding24,
                        bottom = AeroPaddings.padding32
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                AppVerticalDivider(
                    modifier = Modifier.graphicsLayer {
                        // Alpha is set in the graphics layer, so the fade changes only drawing and
                        // leaves the row's layout unchanged.
                        alpha = srcImageAlpha
                    },
                    thickness = AeroBorders.borderMedium,
                    color = TrinityTheme.aeroColors.borders.borderDefault
                )
                AppText(
                    modifier = Modifier
                        .automationTag("${automationTagPrefix}_header_info_text")
                        .padding(horizontal = AeroPaddings.padding16)
                        .graphicsLayer {
                            // Uses the same alpha as the divider, so the text and the divider fade
                            // in together.
                            alpha = srcImageAlpha
                        },
                    type = AeroTextType.Headline.XL,
                    text = infoText,
                    color = TrinityTheme.aeroColors.text.header
                )
            }
        }
    }
}
