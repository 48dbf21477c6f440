/*
 * Holds one shared preview lambda that shows the fare-type component in its loading state. The
 * component is drawn over the theme's surface background, so the preview matches how it looks on
 * screen.
 */
package com.garneren.mobile.android.ui.base.compose.components.booking

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.components.ticketconditions.TicketConditionState
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

internal object ComposableSingletonsBookingFareTypeComposableKt {
    /**
     * Kept as a val, so each use gets the same lambda instance. The Column only adds the surface
     * background and top-start placement around the single child.
     */
    val fareTypeLoadingPreview: @Composable () -> Unit = {
        Column(
            modifier = Modifier.then(DTFunctionNameModifier("lambda_631307961\$lambda\$0"))
                .background(
                    color = TrinityTheme.aeroColors.background.surface
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Only TicketConditionState.Loading decides what is shown here. The string argument is
            // left empty.
            BookingFareTypeComposable(TicketConditionState.Loading, "")
        }
    }
}
