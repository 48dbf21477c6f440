/*
 * Places a composable below the anchor with an AeroPaddings.padding16 gap, and sets its start
 * AeroPaddings.padding16 in from the parent's start. Because it is a function of ConstrainScope,
 * it can be passed straight to constrainAs.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui.composable

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

/**
 * The anchor must be a reference created in the same ConstraintLayout as the element being
 * constrained.
 */
internal class FlightListFBConstraints1_2_1_1(
    private val anchorReference: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        applyConstraints(constrainAs = constrainAs)
    }

    private fun applyConstraints(constrainAs: ConstrainScope) {
        constrainAs.apply {
            top.linkTo(anchorReference.bottom, margin = AeroPaddings.padding16)
            start.linkTo(parent.start, margin = AeroPaddings.padding16)
        }
    }
}
