/*
 * Places a composable to the right of the reference, with a padding16 gap, pinned to the parent's
 * top and stretched to the parent's end.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.wifi.ui.composables

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

internal class WifiDescriptionDetailConstraints3(
    private val reference: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            start.linkTo(reference.end, AeroPaddings.padding16)
            end.linkTo(parent.end)
            top.linkTo(parent.top)
            // fillToConstraints makes the width exactly the span from the reference's end plus
            // padding to the parent's end, so content is not sized by its own width.
            width = Dimension.fillToConstraints
        }
    }
}
