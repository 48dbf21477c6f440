/*
 * Acts as a callback that offers one fixed ConstraintSet to a channel without suspending.
 */
package com.garneren.mobile.android.ui.base.compose.components.button

import androidx.constraintlayout.compose.ConstraintSet
import kotlinx.coroutines.channels.Channel

/**
 * Action listener :
 * Sends the [ConstraintSet] to the [Channel]
 */
internal class SendConstraintSetAction(
    private val channel: Channel<ConstraintSet>,
    private val constraintSet: ConstraintSet
) : () -> Unit {
    fun sendConstraintSet() {
        // The result of trySend is ignored, so if the channel cannot take the element, the set is
        // dropped.
        channel.trySend(constraintSet)
    }
    override fun invoke() = sendConstraintSet()
}
