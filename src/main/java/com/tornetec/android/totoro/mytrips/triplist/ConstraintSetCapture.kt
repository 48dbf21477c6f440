/*
 * Each invocation snapshots the scope's current constraint set as a cloned RawConstraintSet. The
 * first snapshot seeds the start and end states; once both are set, later snapshots are queued on
 * the channel instead.
 */
package com.tornetec.android.totoro.mytrips.triplist

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

class ConstraintSetCapture(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>
) : () -> Unit {
    override fun invoke() {
        emitConstraintSet()
    }

    // The first set fills both states; once both are known, later sets go to the channel.
    private fun emitConstraintSet() {
        // Cloning gives each snapshot its own copy rather than sharing the scope's object.
        val constraintSet = RawConstraintSet(scope.g().clone())
        // If either state is null, for example after one has been cleared, both are reset to the
        // same new snapshot.
        if (start.value == null || end.value == null) {
            start.value = constraintSet
            end.value = start.value
        } else {
            channel.t(constraintSet)
        }
    }
}
