package com.garneren.mobile.android.ancillaries.ancillaries.wifi.ui.composables

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Aligns an element vertically with the reference element and its start with the start of the parent.
 * @param reference the element whose top and bottom are used
 */
internal class ConstrainTopAndStartToParent(private val reference: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) = with(constrainScope) {
        // Linking both top and bottom to the reference centres this element vertically on it,
        // whatever their two heights are.
        top.linkTo(reference.top)
        bottom.linkTo(reference.bottom)
        start.linkTo(parent.start)
    }
}
