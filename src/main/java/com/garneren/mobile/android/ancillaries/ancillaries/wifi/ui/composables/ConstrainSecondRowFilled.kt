package com.garneren.mobile.android.ancillaries.ancillaries.wifi.ui.composables

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * Constraint the filled section of a second row.<br/>
 * The constraints applied:
 * - The start and end of the scope are linked to the start and end of the first reference.
 * - The top of the scope is linked to the bottom of the first reference.
 * - The bottom of the scope is linked to the top of the second reference.
 * - The height of the scope fills the space between both references.
 *
 * @param first The reference placed above the scope, also used for its horizontal alignment.
 * @param second The reference placed below the scope.
 */
internal class ConstrainSecondRowFilled(
    private val first: ConstrainedLayoutReference,
    private val second: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.constrainSecondRowFilled()
    }

    /**
     * Width keeps its default, so the element keeps its own width and is centred between the first
     * reference's start and end. Only the height stretches.
     */
    private fun ConstrainScope.constrainSecondRowFilled() {
        start.linkTo(first.start)
        end.linkTo(first.end)
        top.linkTo(first.bottom)
        bottom.linkTo(second.top)
        // Height equals the gap between first's bottom and second's top. For example, 40dp and
        // 100dp give 60dp.
        height = Dimension.fillToConstraints
    }
}
