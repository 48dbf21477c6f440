/*
 * Places a composable padding16 to the right of the reference and padding24 below the sibling,
 * stretched to the parent's end.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.wifi.ui.composables

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

internal class WifiDescriptionDetailConstraints7(
    private val reference: ConstrainedLayoutReference, private val sibling: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            // The horizontal anchor comes from the reference and the vertical anchor comes from
            // the sibling, so moving either one shifts this element on that axis only.
            start.linkTo(reference.end, AeroPaddings.padding16)
            end.linkTo(parent.end)
            top.linkTo(sibling.bottom, AeroPaddings.padding24)
            width = Dimension.fillToConstraints
        }
    }
}
