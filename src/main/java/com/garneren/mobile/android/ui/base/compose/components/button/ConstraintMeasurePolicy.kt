/*
 * Measures and places constraint-layout children by handing both passes to a shared Measurer2.
 * measure sizes the layout through performMeasure, which fills a map from each Measurable to its
 * Placeable. That same map then goes to PlaceChildrenAction for the placement pass.
 */
package com.garneren.mobile.android.ui.base.compose.components.button

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Measurer2
import androidx.compose.runtime.MutableState

internal class ConstraintMeasurePolicy(
    private val state: MutableState<Unit>,
    private val measurer: Measurer2,
    private val constraintSet: ConstraintSet,
    private val revision: Int
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // A new map is made for each measure pass, and the placement block keeps a reference to
        // it, so it must live on after this call returns.
        val placeables = mutableMapOf<Measurable, Placeable>()

        // Reading state.value inside measure makes any write to that state trigger a new measure
        // pass.
        state.value.let {
            val layoutSize = measurer.performMeasure(constraints, layoutDirection, constraintSet, measurables, placeables, revision)
            return layout(layoutSize.width, layoutSize.height, placementBlock = PlaceChildrenAction(measurer, measurables, placeables))
        }
    }
}
