package com.garneren.mobile.android.ancillaries.ancillaries.wifi.ui.composables

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Aligns an element vertically with the reference element and its start with the start of the parent.
 * @param reference the element whose top and bottom are used
 */
internal class ConstrainAnchorToParentEnd(private val reference: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    /**
     * These are the same constraints as ConstrainTopAndStartToParent: the element is centred
     * vertically on the reference, and its start is linked to the parent's start.
     */
    override fun invoke(constrainScope: ConstrainScope) = with(constrainScope) {
        top.linkTo(reference.top)
        bottom.linkTo(reference.bottom)
        start.linkTo(parent.start)
    }
}
