/*
 * Constraint lambda, shared as one object, that links a composable's bottom edge to its parent's
 * bottom edge.
 */
package com.garneren.mobile.android.bookingflow_ui.paxdetails.composables

import androidx.constraintlayout.compose.ConstrainScope

internal object ConstrainToBottom : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.bottom
            .linkTo(
                constrainScope.parent.bottom
            )
    }
}
