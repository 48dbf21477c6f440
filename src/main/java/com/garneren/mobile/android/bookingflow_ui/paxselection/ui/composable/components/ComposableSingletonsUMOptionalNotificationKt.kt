/*
 * Holds a composable lambda that renders UMOptionalNotification inside a Column, with a no-op
 * click callback. The modifier chain first tags the lambda for Dynatrace, then paints the primary
 * background colour, then adds padding.
 */
package com.garneren.mobile.android.bookingflow_ui.paxselection.ui.composable.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

/**
 * Because background comes before padding in the chain, the colour also fills the padding area,
 * and the notification sits padding16 in from each edge.
 */
object ComposableSingletonsUMOptionalNotificationKt {
    // Optional unaccompanied minor notification on a themed, padded background
    private var umOptionalNotification: @Composable () -> Unit = {
        val modifier: Modifier = Modifier
            .then(DTFunctionNameModifier("lambda_270698351\$lambda\$0"))
            .background(TrinityTheme.aeroColors.background.primary)
            .padding(AeroPaddings.padding16)
        Column(modifier = modifier) {
            // The click callback does nothing here
            UMOptionalNotification { }
        }
    }
}
