package com.garneren.mobile.android.checkin_ui.compose.adc

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

/**
 * Footer holding the save button
 * @param enabled true if the button is enabled
 * @param updatePassenger the function called when the button is clicked
 */
@Composable
fun CheckinDocumentFooter(enabled: Boolean, updatePassenger: () -> Unit, automationTag: String) {
    // The tag is suffixed, e.g. "adc" becomes "adc_button_save". Clicks go straight to
    // updatePassenger with no added logic.
    AppButton(
        modifier = DTFunctionNameModifier("CheckinDocumentFooter").then(
            Modifier
                .automationTag("${automationTag}_button_save")
                .fillMaxWidth(),
        ),
        text = stringResource(R.string.C1),
        enabled = enabled,
        onClick = updatePassenger,
    )
}
