/*
 * Wraps the Lottie library's composable to play an animation from a raw resource. The composition
 * is remembered per resId, and the caller's modifier and iteration count are passed straight
 * through.
 */
package com.garneren.mobile.android.ui.base.compose.components.lottie

import androidx.annotation.RawRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition

/**
 * Plays the Lottie animation of the raw resource [resId], [iterations] times (LottieConstants
 * .IterateForever to loop).
 */
@Composable
fun TrinityLottie(
    modifier: Modifier = Modifier,
    @RawRes resId: Int,
    iterations: Int = 1
) {
    // The delegated composition is null while the raw resource is still loading.
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(resId))
    LottieAnimation(
        composition = composition,
        modifier = modifier,
        iterations = iterations
    )
}
