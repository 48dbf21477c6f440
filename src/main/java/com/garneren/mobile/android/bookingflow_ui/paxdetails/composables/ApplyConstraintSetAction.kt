// ConstraintLayout publishes these members only for its inline functions.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.garneren.mobile.android.bookingflow_ui.paxdetails.composables

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

/**
 * Hands the scope's current constraints on after composition: the first call fills start and end,
 * each later call goes through the channel.
 */
internal class ApplyConstraintSetAction(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>
) : () -> Unit {
    override fun invoke() {
        // A copy is taken so the set handed on stays apart from the container, which is reset on
        // the next composition.
        val rawContent = RawConstraintSet(scope.containerObject.clone())

        // The first constraint set is applied directly, later ones are sent through the channel
        if (start.value == null || end.value == null) {
            start.value = rawContent
            // Start and end hold the same set until a later one arrives.
            end.value = start.value
        } else {
            // trySend never suspends; if the channel refuses the set, the result is ignored and
            // the set is lost.
            channel.trySend(rawContent)
        }
    }
}
