/*
 * Wraps a Measurer2 placement step as a function of PlacementScope, so an instance can be passed
 * wherever a placement lambda is expected.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.wifi.ui.composables

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

@Suppress("kotlin:S107")
class ConstraintLayoutPlacement(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: MutableMap<Measurable, Placeable>
) : (Placeable.PlacementScope) -> Unit {
    fun placeChildren(scope: Placeable.PlacementScope) {
        @Suppress("RestrictedApi")
        measurer.q(scope, measurables, placeableMap)
    }

    /**
     * Invoking it delegates to placeChildren, which hands the scope, measurables and placeable map
     * to the measurer.
     */
    override fun invoke(scope: Placeable.PlacementScope) {
        placeChildren(scope)
    }
}
