package com.garneren.mobile.android.ancillaries.ancillaries.wifi.ui.composables

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

/**
 * Places an element after the `first` element and below the `second` element,
 * stretching it up to the end of the parent.
 *
 * @param first The reference whose end is used for the start of the scope, with a padding.
 * @param second The reference whose bottom is used for the top of the scope, with a padding.
 */
internal class ConstrainDetailRowWithPadding(
    private val first: ConstrainedLayoutReference,
    private val second: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) = constrainScope
        .constrainDetailRowWithPadding()

    /**
     * Only the top is linked vertically, so the element keeps its own height and sits 24dp under
     * second.
     */
    private fun ConstrainScope.constrainDetailRowWithPadding() {
        start.linkTo(first.end, margin = AeroPaddings.padding16)
        end.linkTo(parent.end)
        top.linkTo(second.bottom, margin = AeroPaddings.padding24)
        // Width runs from first's end plus 16dp to the parent's end. For example, a 360dp parent
        // with first ending at 48dp gives 296dp.
        width = Dimension.fillToConstraints
    }
}
