/*
 * Supplies content for an AnimatedVisibility scope that shows one regular body text read from a
 * string resource, tagged for UI automation and given a Dynatrace function-name modifier.
 */
package com.garneren.mobile.android.profileui.traveldocument.composables

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.profileui.R
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

object `ComposableSingletons$TravelDocumentEditionScreenKt` {
    /**
     * The chain applies the Dynatrace modifier first and the automation tag after it, and the body
     * never uses the scope it receives.
     */
    val scanInfoTextContent: @Composable AnimatedVisibilityScope.() -> Unit = {
        AppText(
            modifier =
                Modifier
                    .then(DTFunctionNameModifier("lambda__1800650862\$lambda\$0"))
                    .automationTag("travel_companion_edition_scan_info_text"),
            text = stringResource(R.string.E0),
            type = AeroTextType.Body.MD.Regular,
        )
    }
}
