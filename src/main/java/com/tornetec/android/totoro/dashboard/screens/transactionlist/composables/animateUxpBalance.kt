/*
 * Counts a UXP figure up from zero once, using a done flag so that later calls leave the animated
 * value as it is.
 */
package com.tornetec.android.totoro.dashboard.screens.transactionlist.composables

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState

suspend fun animateUxpBalance(
    animatedUxp: Animatable<Float, AnimationVector1D>,
    uxpAmount: Int,
    uxpAnimationDone: MutableState<Boolean>
) {
    if (uxpAnimationDone.value) {
        uxpAnimationDone.value = true
        return
    }
    // For uxpAmount 250 the value snaps to 0f, then after 200 ms eases to 250f over 1000 ms; if
    // the animation is cancelled, the flag stays false.
    animatedUxp.snapTo(0f)
    animatedUxp.animateTo(
        targetValue = uxpAmount.toFloat(),
        animationSpec = tween(
            durationMillis = 1000,
            delayMillis = 200,
            easing = FastOutSlowInEasing
        )
    )
    uxpAnimationDone.value = true
}
