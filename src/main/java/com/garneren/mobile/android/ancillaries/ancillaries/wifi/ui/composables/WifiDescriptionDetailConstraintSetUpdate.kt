/*
 * Takes a copy of the current constraints in a ConstraintLayout scope each time it is invoked. The
 * first copy is stored in both the start and end states, and every later copy is passed to the
 * channel for its reader.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.wifi.ui.composables

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

internal class WifiDescriptionDetailConstraintSetUpdate(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>
) : () -> Unit {
    override fun invoke() {
        // Cloning the container means later edits to the scope do not change this snapshot.
        val newConstraintSet = RawConstraintSet(scope.containerObject.clone())
        // While either state is still null, both receive the same snapshot, so start and end begin
        // equal.
        if (start.value == null || end.value == null) {
            start.value = newConstraintSet
            end.value = start.value
        } else {
            // trySend does not suspend, which lets invoke run from a plain callback.
            channel.trySend(newConstraintSet)
        }
    }
}
