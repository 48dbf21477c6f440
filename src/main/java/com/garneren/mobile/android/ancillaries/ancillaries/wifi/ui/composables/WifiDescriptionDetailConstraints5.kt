/*
 * Centres a composable vertically on the reference and pins it to the parent's start.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.wifi.ui.composables

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class WifiDescriptionDetailConstraints5(
    private val reference: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            // Linking both top and bottom to the reference centres it on that reference, whatever
            // its own height.
            top.linkTo(reference.top)
            bottom.linkTo(reference.bottom)
            start.linkTo(parent.start)
        }
    }
}
