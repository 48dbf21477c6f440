/*
 * Fills the vertical gap between the bottom of the reference and the top of the sibling,
 * horizontally bounded by the reference's start and end.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.wifi.ui.composables

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class WifiDescriptionDetailConstraints6(
    private val reference: ConstrainedLayoutReference, private val sibling: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            top.linkTo(reference.bottom)
            bottom.linkTo(sibling.top)
            start.linkTo(reference.start)
            end.linkTo(reference.end)
            // fillToConstraints stretches the height to the full gap, so it shrinks to zero if the
            // sibling starts right at the reference's bottom.
            height = Dimension.fillToConstraints
        }
    }
}
