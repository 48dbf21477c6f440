// ConstraintLayout publishes these members only for its inline functions.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.garneren.mobile.android.bookingflow_ui.paxdetails.composables

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

/**
 * Placement lambda that hands the measured children and their placeables to the measurer's layout
 * step.
 */
internal class PlaceChildrenAction(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: MutableMap<Measurable, Placeable>
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        // performLayout is an extension inside Measurer2, so it can only be called within
        // with(measurer), on the given placement scope.
        with(measurer) { scope.performLayout(measurables, placeableMap) }
    }
}
