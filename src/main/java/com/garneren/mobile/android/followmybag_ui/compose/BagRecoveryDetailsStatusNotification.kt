/*
 * Shows at most one information card for a recovered bag, chosen by the case-insensitive state of
 * its latest status. TO_BE_PICKED shows station text built from the airport data, and
 * TO_BE_DELIVERED shows a fixed string resource. Any other state, a null status or a null state
 * shows nothing. Both cards carry the same DTFunctionNameModifier tag and bottom padding.
 */
package com.garneren.mobile.android.followmybag_ui.compose

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.followmybag_ui.R
import com.garneren.mobile.android.followmybag_ui.model.RecoveryBagUiData
import com.garneren.mobile.android.followmybag_ui.util.buildStationAnnotatedText
import com.garneren.mobile.android.ui.base.compose.components.widget.NotificationCard
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

@Composable
internal fun BagRecoveryDetailsStatusNotification(recoveryBagUiData: RecoveryBagUiData) {
    val latestStatus = recoveryBagUiData.latestStatus
    // The context supplies the Resources that buildStationAnnotatedText needs for the pick-up
    // card.
    val context = LocalContext.current
    when {
        // The nullable String.equals returns false when latestStatus or its state is null, so
        // neither branch matches and nothing is drawn.
        latestStatus?.state.equals("TO_BE_PICKED", ignoreCase = true) -> {
            // With no airport data this state renders nothing, because there is no fallback card.
            recoveryBagUiData.airportData?.let { airportData ->
                NotificationCard(
                    Severity.Information,
                    buildStationAnnotatedText(context.resources, airportData),
                    modifier = Modifier
                        .then(DTFunctionNameModifier("BagRecoveryDetailsStatusNotification"))
                        .padding(bottom = AeroPaddings.padding8),
                    maxLines = 3
                )
            }
        }
        latestStatus?.state.equals("TO_BE_DELIVERED", ignoreCase = true) -> {
            NotificationCard(
                Severity.Information,
                modifier = Modifier
                    .then(DTFunctionNameModifier("BagRecoveryDetailsStatusNotification"))
                    .padding(bottom = AeroPaddings.padding8),
                text = stringResource(id = R.string.v0)
            )
        }
    }
}
