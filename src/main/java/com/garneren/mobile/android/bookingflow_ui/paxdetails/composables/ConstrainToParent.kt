/*
 * Constraint lambda that stretches a composable from the parent's top down to the top of a given
 * reference.
 */
package com.garneren.mobile.android.bookingflow_ui.paxdetails.composables

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class ConstrainToParent(
    private val reference: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.top.linkTo(
            constrainScope.parent.top
        )
        constrainScope.bottom.linkTo(
            reference.top
        )
        // Fill-to-constraints makes the height equal to the gap between those two links.
        constrainScope.height = Dimension.fillToConstraints
    }
}
