/*
 * Holds one shared preview lambda that shows the passenger and baggage info component in its
 * loading state. The component is drawn over the theme's surface background.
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

internal object ComposableSingletonsBookingPassengerAndBaggageInfoComposableKt {
    /**
     * The Column only adds the surface background and top-start placement around the single child.
     */
    val passengerAndBaggageInfoLoadingPreview: @Composable () -> Unit = {
        Column(
            modifier = Modifier.then(DTFunctionNameModifier("lambda__507080197\$lambda\$0"))
                .background(
                    color = TrinityTheme.aeroColors.background.surface
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Passes TicketConditionState.Loading with the boolean argument fixed to true, so only
            // that case is previewed. The string argument is empty.
            BookingPassengerAndBaggageInfoComposable(TicketConditionState.Loading, true, "")
        }
    }
}
