/*
 * Runs as a callback after composition and wraps a clone of scope.g() in a RawConstraintSet. If
 * either the start or the end state is still null, that set fills both states; otherwise the set
 * is sent through the channel.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui.composable

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

class FlightListConstraintSetUpdate(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>
) : () -> Unit {
    override fun invoke() = updateConstraintSet()

    private fun updateConstraintSet() {
        val constraintSet = RawConstraintSet(scope.g().clone())

        if (start.value == null || end.value == null) {
            start.value = constraintSet
            // On the first run both states hold the same set, so there is nothing to move between
            // yet.
            end.value = start.value
        } else {
            // Once both states are set, later constraint sets go through the channel
            channel.t(constraintSet)
        }
    }
}
