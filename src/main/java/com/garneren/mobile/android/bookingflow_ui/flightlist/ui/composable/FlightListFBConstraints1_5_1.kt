/*
 * Chooses one of two placements from isTierVisible. When true, the element sits beside
 * additionalTextReference and its top is aligned just below tierLevelReference's top. When false,
 * it drops to its own row under milesReference at the parent's start. The flag decides both axes,
 * so the references a branch does not use are ignored, yet all of them must still be passed in.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui.composable

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

internal class FlightListFBConstraints1_5_1(
    private val isTierVisible: Boolean,
    private val tierLevelReference: ConstrainedLayoutReference,
    private val milesReference: ConstrainedLayoutReference,
    private val additionalTextReference: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        applyConstraints(constrainAs = constrainAs)
    }

    private fun applyConstraints(constrainAs: ConstrainScope) {
        constrainAs.apply {
            // In the true case the top aligns AeroPaddings.padding4 below the tier element's top
            // rather than stacking under it. In the false case it sits AeroPaddings.padding16
            // below the miles element's bottom.
            if (isTierVisible) {
                top.linkTo(tierLevelReference.top, margin = AeroPaddings.padding4)
            } else {
                top.linkTo(milesReference.bottom, margin = AeroPaddings.padding16)
            }
            // This test reads the same flag as the one above, so the vertical and horizontal
            // choices always pair up.
            if (isTierVisible) {
                start.linkTo(additionalTextReference.end, margin = AeroPaddings.padding16)
            } else {
                start.linkTo(parent.start, margin = AeroPaddings.padding16)
            }

        }
    }
}
