/*
 * Holds one composable lambda that stacks two CO2 info blocks in a padded column so the two text
 * variations can be compared side by side. Both blocks get the same emissions sentence and do
 * nothing when clicked.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui.composable

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.bookingflow_ui.flightlist.model.Co2Information
import com.garneren.mobile.android.common.util.optimizely.OptimizelyVariationType
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletonsCo2InfoComposableKt {
    /**
     * This lambda is built once when the object is initialised and then reused by reference.
     * Calling it only delegates to co2InfoContent.
     */
    private val `contentLambda`: @Composable () -> Unit = {
        co2InfoContent()
    }

    @Composable
    private fun co2InfoContent() {
        // The DTFunctionNameModifier label is chained first. The AeroPaddings.padding16 padding
        // then applies to the column as a whole, not to each block.
        Column(
            modifier = Modifier
                .then(DTFunctionNameModifier("lambda__1702141002\$lambda\$0"))
                .padding(AeroPaddings.padding16),
        ) {
            Co2InfoComposable(
                information = Co2Information(
                    co2Emissions = "Average CO2 emissions for direct flights: 104 kg.",
                ),
                text = OptimizelyVariationType.ORIGINAL.key,
                onClick = {},
            )
            // The information is identical to the first block. Only the text key changes, to the
            // banner-reduced variation, so any visible difference comes from that key alone.
            Co2InfoComposable(
                information = Co2Information(
                    co2Emissions = "Average CO2 emissions for direct flights: 104 kg.",
                ),
                text = OptimizelyVariationType.FLIGHT_LIST_VARIATION_BANNER_REDUCED.key,
                onClick = {},
            )
        }
    }
}
