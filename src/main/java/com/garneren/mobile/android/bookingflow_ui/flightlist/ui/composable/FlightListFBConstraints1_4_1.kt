/*
 * Places a composable in the vertical gap between a header and a footer, and links its start and
 * end to the parent. It is bounded by all four edges.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui.composable

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class FlightListFBConstraints1_4_1(
    private val headerReference: ConstrainedLayoutReference,
    private val footerReference: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        applyConstraints(constrainAs = constrainAs)
    }

    private fun applyConstraints(constrainAs: ConstrainScope) {
        constrainAs.apply {
            end.linkTo(parent.end)
            start.linkTo(parent.start)
            // When both top and bottom are linked, ConstraintLayout centers a wrap-content element
            // between the header's bottom and the footer's top. The element fills that space only
            // if its height is set to do so.
            top.linkTo(headerReference.bottom)
            bottom.linkTo(footerReference.top)
        }
    }
}
