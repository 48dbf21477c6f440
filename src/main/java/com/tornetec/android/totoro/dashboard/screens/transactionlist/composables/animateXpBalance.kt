/*
 * Counts an XP figure up from zero once, using a done flag so that later calls leave the animated
 * value as it is.
 */
package com.tornetec.android.totoro.dashboard.screens.transactionlist.composables

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState

suspend fun animateXpBalance(
    animatedXp: Animatable<Float, AnimationVector1D>,
    xpAmount: Int,
    xpAnimationDone: MutableState<Boolean>
) {
    if (xpAnimationDone.value) {
        xpAnimationDone.value = true
        return
    }
    // For xpAmount 40 the value snaps to 0f, then after 200 ms eases to 40f over 1000 ms; if the
    // animation is cancelled, the flag stays false.
    animatedXp.snapTo(0f)
    animatedXp.animateTo(
        targetValue = xpAmount.toFloat(),
        animationSpec = tween(
            durationMillis = 1000,
            delayMillis = 200,
            easing = FastOutSlowInEasing
        )
    )
    xpAnimationDone.value = true
}
