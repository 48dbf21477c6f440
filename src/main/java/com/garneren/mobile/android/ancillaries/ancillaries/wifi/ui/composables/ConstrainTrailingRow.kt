package com.garneren.mobile.android.ancillaries.ancillaries.wifi.ui.composables

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

/**
 * Constraint a trailing row of a composable.<br/>
 *
 * Applied constraints:
 *
 * - The start of the scope is linked to the end of the first composable with a padding.
 * - The end of the scope is linked to the end of the parent.
 * - The top of the scope is linked to the bottom of the second composable with a padding.
 * - The row fills the available width.
 *
 * @param first Reference to the first composable.
 * @param second Reference to the second composable.
 */
internal class ConstrainTrailingRow(
    private val first: ConstrainedLayoutReference,
    private val second: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) = constrainScope
        .constrainTrailingRow()

    /**
     * Same links and margins as ConstrainDetailRowWithPadding. The start sits 16dp after first's
     * end, and the top sits 24dp under second.
     */
    private fun ConstrainScope.constrainTrailingRow() {
        start.linkTo(first.end, margin = AeroPaddings.padding16)
        end.linkTo(parent.end)
        top.linkTo(second.bottom, margin = AeroPaddings.padding24)
        // With no bottom link, the height stays the element's own. The width fills from first's
        // end plus 16dp to the parent's end, e.g. 296dp in a 360dp parent when first ends at 48dp.
        width = Dimension.fillToConstraints
    }
}
