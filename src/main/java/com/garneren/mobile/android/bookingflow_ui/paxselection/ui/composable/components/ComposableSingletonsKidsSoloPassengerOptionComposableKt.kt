package com.garneren.mobile.android.bookingflow_ui.paxselection.ui.composable.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

/**
 * The same tag string is on the column and the spacer, so their interactions are reported under
 * one function name.
 */
object ComposableSingletonsKidsSoloPassengerOptionComposableKt {
    // Two passenger options, the first one selected, separated by a spacer
    private var kidsSoloPassengerOptions: @Composable () -> Unit = {
        // Dynatrace tags the modifiers with the lambda name for interaction tracking
        Column(
            modifier = Modifier.then(DTFunctionNameModifier("lambda__1370964775\$lambda\$0"))
        ) {
            // Only this option passes isSelected, so the one below shows the composable's default
            // selection state.
            KidsSoloPassengerOptionComposable(isSelected = true)
            Spacer(
                Modifier.then(DTFunctionNameModifier("lambda__1370964775\$lambda\$0")).height(
                    AeroPaddings.padding16
                )
            )
            KidsSoloPassengerOptionComposable()
        }
    }
}
