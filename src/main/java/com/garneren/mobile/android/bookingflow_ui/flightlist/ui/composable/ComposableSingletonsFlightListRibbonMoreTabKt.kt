/*
 * Renders the before and after ribbon more tabs next to each other in a row. The row sits inside a
 * column whose height is fixed at dimension64. Both tabs get click handlers that do nothing, so
 * the lambda only shows how they look.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletonsFlightListRibbonMoreTabKt {
    private val `ribbonMoreTabLambda`: @Composable () -> Unit = {
        ribbonMoreTabContent()
    }

    @Composable
    private fun ribbonMoreTabContent() {
        // The column's fixed height bounds the vertical space available to the row. Both tabs are
        // laid out within that height.
        Column(
            modifier = Modifier
                .then(DTFunctionNameModifier("lambda__597271786\$lambda\$0")).height(AeroDimensions.dimension64),
        ) {
            // The row carries the same DTFunctionNameModifier label string as its parent column.
            // Horizontal arrangement Start packs the two tabs from the start edge with no spacing
            // between them.
            Row(
                modifier = Modifier.then(DTFunctionNameModifier("lambda__597271786\$lambda\$0")),
                horizontalArrangement = Arrangement.Start,
            ) {
                // The before tab comes first and the after one next to it, so both ends show
                // side by side from the start edge.
                FlightListRibbonMoreTab(isBefore = true, onClicked = {})
                FlightListRibbonMoreTab(isBefore = false, onClicked = {})
            }
        }
    }
}
