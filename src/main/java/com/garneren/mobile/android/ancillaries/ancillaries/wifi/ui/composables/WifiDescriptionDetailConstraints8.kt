/*
 * Places a composable padding4 below the reference, starting at the reference's start.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.wifi.ui.composables

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

internal class WifiDescriptionDetailConstraints8(
    private val reference: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            top.linkTo(reference.bottom, AeroPaddings.padding4)
            start.linkTo(reference.start)
            end.linkTo(parent.end)
            // fillToConstraints always takes the full span from the reference's start to the
            // parent's end, unlike the preferredWrapContent version, which can be narrower.
            width = Dimension.fillToConstraints
        }
    }
}
