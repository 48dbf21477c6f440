/*
 * Runs the placement phase of a constraint layout as a reusable function object: each invocation
 * passes the placement scope, the measurables and their placeable map, all fixed at construction,
 * to the measurer.
 */
package com.tornetec.android.totoro.mytrips.triplist

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

class ConstraintLayoutPlacement(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: Map<Measurable, Placeable>
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        placeChildren(scope)
    }

    private fun placeChildren(scope: Placeable.PlacementScope) {
        measurer.q(scope, measurables, placeableMap)
    }
}
