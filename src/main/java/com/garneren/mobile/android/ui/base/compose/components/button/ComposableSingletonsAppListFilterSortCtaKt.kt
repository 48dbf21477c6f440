/*
 * Holds one composable lambda that renders AppListFilterSortCta with a fixed title and automation
 * tag prefix, an empty click handler, and a modifier that carries only a DTFunctionNameModifier,
 * with nothing chained after it.
 */
package com.garneren.mobile.android.ui.base.compose.components.button

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

object ComposableSingletonsAppListFilterSortCtaKt {
    private var sortCtaPreview: @Composable () -> Unit = {
        AppListFilterSortCta(
            modifier = Modifier
                .then(
                    other = DTFunctionNameModifier(
                        functionName = "lambda_189105400\$lambda\$0"
                    )
                ),
            title = "Sort BY",
            automationTagPrefix = "DepartureDate",
            contentDescription = "",
            onClick = { }
        )
    }
}
