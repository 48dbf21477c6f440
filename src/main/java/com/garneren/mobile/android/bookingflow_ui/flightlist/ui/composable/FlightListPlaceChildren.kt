/*
 * Placement callback for a custom layout. When the layout's placement block runs, it passes the
 * placement scope, the measurables and the placeable map it was given to measurer.q.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui.composable

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

class FlightListPlaceChildren(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: MutableMap<Any, Placeable>
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope): Unit = placeChildren(scope)

    private fun placeChildren(scope: Placeable.PlacementScope) {
        measurer.q(scope, measurables, placeableMap)
    }
}
