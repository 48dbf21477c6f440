package com.garneren.mobile.android.ancillaries.ancillaries.wifi.ui.composables

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

/**
 * Places an element below the reference element, starting at the reference's start
 * and stretching up to the end of the parent.
 *
 * @param reference The `ConstrainedLayoutReference` whose bottom and start are used.
 */
internal class ConstrainDetailRowStart(
    private val reference: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) = constrainScope
        .constrainDetailRowStart()

    private fun ConstrainScope.constrainDetailRowStart() {
        // Only the top is linked vertically, so the element keeps its own height and sits 4dp
        // under the reference.
        top.linkTo(reference.bottom, margin = AeroPaddings.padding4)
        start.linkTo(reference.start)
        end.linkTo(parent.end)
        // The element's start lines up with the reference, and it takes all the width left up to
        // the parent's end.
        width = Dimension.fillToConstraints
    }
}
