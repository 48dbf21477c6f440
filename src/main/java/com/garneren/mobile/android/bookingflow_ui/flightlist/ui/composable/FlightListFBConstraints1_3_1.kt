/*
 * Stacks a composable just below an anchor with an AeroPaddings.padding4 gap, and lines its start
 * edge up with the anchor's start. Its horizontal position therefore follows the anchor rather
 * than the parent.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui.composable

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

internal class FlightListFBConstraints1_3_1(
    private val anchorReference: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        applyConstraints(constrainAs = constrainAs)
    }

    private fun applyConstraints(constrainAs: ConstrainScope) {
        constrainAs.apply {
            top.linkTo(anchorReference.bottom, margin = AeroPaddings.padding4)
            // No margin is given, so any start offset of the anchor carries over to this element
            // unchanged.
            start.linkTo(anchorReference.start)
        }
    }
}
