/*
 * Acts as the placement block for a layout: invoking it with a PlacementScope has the Measurer2
 * place each measurable from the placeables recorded during measurement.
 */
package com.garneren.mobile.android.ui.base.compose.components.button

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

/**
 * Action listener :
 * Places the measured children through the [measurer]
 */
internal class PlaceChildrenAction(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: MutableMap<Measurable, Placeable>,
) : (Placeable.PlacementScope) -> Unit {
    fun placeChildren(scope: Placeable.PlacementScope) {
        // placeableMap must already hold the results of performMeasure for these same measurables.
        measurer.performLayout(scope, measurables, placeableMap)
    }
    override fun invoke(placementScope: Placeable.PlacementScope) = placeChildren(placementScope)
}
