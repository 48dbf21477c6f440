package com.tornetec.android.totoro.mytrips.triplist

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Constraints for the Add Trip call-to-action button, anchored to the parent bottom edge.
 * Used with `constrainAs`.
 */
internal object CtaConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        // Only the bottom edge is linked. No top or horizontal constraint is set here.
        scope.bottom.linkTo(scope.parent.bottom)
    }
}
