/*
 * Places a composable AeroPaddings.padding16 below an anchor and links its start and end to the
 * parent's edges. A wrap-content element is therefore centered across the full width.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui.composable

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

internal class FlightListFBConstraints1_6_1(
    private val anchorReference: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        applyConstraints(constrainAs = constrainAs)
    }

    private fun applyConstraints(constrainAs: ConstrainScope) {
        constrainAs.apply {
            top.linkTo(anchorReference.bottom, margin = AeroPaddings.padding16)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }
    }
}
