/*
 * Pins a composable to the top of its ConstraintLayout parent and links its start and end to the
 * parent's edges. It is used by passing this object as a constrainAs block.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui.composable

import androidx.constraintlayout.compose.ConstrainScope

internal class FlightListFBConstraints1_1_1 : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        applyConstraints(constrainAs = constrainAs)
    }

    private fun applyConstraints(constrainAs: ConstrainScope) {
        constrainAs.apply {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }
    }

    companion object {
        @JvmField
        val instance = FlightListFBConstraints1_1_1()
    }
}
