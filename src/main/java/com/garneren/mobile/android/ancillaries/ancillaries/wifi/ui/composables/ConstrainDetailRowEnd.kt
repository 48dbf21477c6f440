package com.garneren.mobile.android.ancillaries.ancillaries.wifi.ui.composables

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

/**
 * Places an element below the `first` element, starting at the start of the `second` element
 * and stretching up to the end of the parent.
 *
 * @property first The reference whose bottom is used for the top of the scope, with a padding.
 * @property second The reference whose start is used for the start of the scope.
 */
internal class ConstrainDetailRowEnd(
    private val first: ConstrainedLayoutReference,
    private val second: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) = constrainScope
        .constrainDetailRowEnd()

    /**
     * Top comes from first while start comes from second, so this element sits under first but in
     * second's column.
     */
    private fun ConstrainScope.constrainDetailRowEnd() {
        top.linkTo(first.bottom, margin = AeroPaddings.padding8)
        start.linkTo(second.start)
        end.linkTo(parent.end)
        // Width spans from second's start to the parent's end. For example, second starting at
        // 64dp in a 360dp parent gives 296dp.
        width = Dimension.fillToConstraints
    }
}
