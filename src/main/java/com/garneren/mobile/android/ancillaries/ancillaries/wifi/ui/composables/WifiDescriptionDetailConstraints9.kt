/*
 * Applies the same constraints as WifiDescriptionDetailConstraints5: it centres a composable
 * vertically on the reference.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.wifi.ui.composables

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class WifiDescriptionDetailConstraints9(private val reference: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            top.linkTo(reference.top)
            bottom.linkTo(reference.bottom)
            // With no end link, the element sits against the parent's start at its own wrapped
            // width.
            start.linkTo(parent.start)
        }
    }
}
