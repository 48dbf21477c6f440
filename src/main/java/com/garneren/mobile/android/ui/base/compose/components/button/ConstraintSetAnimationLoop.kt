/*
 * Reads constraint sets from a channel and animates a two-ended transition toward each new one.
 * direction holds the end the next animation goes to: 1 targets endConstraint and 0 targets
 * startConstraint. run handles one set at a time and suspends until the channel is closed.
 */
package com.garneren.mobile.android.ui.base.compose.components.button

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSet
import kotlinx.coroutines.channels.Channel

internal class ConstraintSetAnimationLoop(
    private val channel: Channel<ConstraintSet>,
    private val direction: MutableIntState,
    private val progress: Animatable<Float, AnimationVector1D>,
    private val animateChangesSpec: AnimationSpec<Float>,
    private val finishedAnimationListener: (() -> Unit)?,
    private val startConstraint: MutableState<ConstraintSet>,
    private val endConstraint: MutableState<ConstraintSet>
) {
    suspend fun run() {
        for (constraintSet in channel) {
            // Skip to the most recent constraint set if more are already queued
            val conflatedConstraintSet = channel.tryReceive().getOrNull() ?: constraintSet

            // A set equal to the one now shown is skipped. With direction 1, progress rests at 0
            // on startConstraint; with direction 0, it rests on endConstraint.
            if (conflatedConstraintSet != if (direction.intValue == 1) startConstraint.value else endConstraint.value) {
                if (direction.intValue == 1) {
                    endConstraint.value = conflatedConstraintSet
                } else {
                    startConstraint.value = conflatedConstraintSet
                }
                // This suspends until progress reaches 0f or 1f. Flipping direction only
                // afterwards makes the next request target the opposite end.
                progress.animateTo(direction.intValue.toFloat(), animateChangesSpec)
                direction.intValue = if (direction.intValue == 1) 0 else 1

                finishedAnimationListener?.invoke()
            }
        }
    }
}
