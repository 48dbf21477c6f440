/*
 * Renders the save-document switch in four combinations inside one column, separated by spacers of
 * fixed height. Each switch gets an empty explanation. The first two switches have an empty label
 * and the last two a fixed sentence, and each pair is shown unchecked and then checked, so every
 * pairing of state and label appears once.
 */
package com.tornetec.android.totoro.clearance.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

internal object ComposableSingletonsClearanceEditDocumentComponentsKt {
    val saveDocumentSwitchPreview: @Composable () -> Unit = {
        Column(
            modifier = Modifier.then(DTFunctionNameModifier("lambda_190087096\$lambda\$0")),
            verticalArrangement = Arrangement.Top,
        ) {
            // Empty label and explanation, unchecked: the baseline that the other rows are
            // compared against.
            clearanceSaveDocumentSwitchView(
                saveChecked = false,
                saveLabelRes = "",
                saveExplicationRes = "",
            )
            // Each spacer is AeroDimensions.dimension24 tall and carries the same function-name
            // tag string as the column's modifier.
            Spacer(
                modifier = Modifier
                    .then(DTFunctionNameModifier("lambda_190087096\$lambda\$0"))
                    .height(AeroDimensions.dimension24),
            )
            // The text is the same as in the first row but the switch is checked, so only the
            // switch state differs.
            clearanceSaveDocumentSwitchView(
                saveChecked = true,
                saveLabelRes = "",
                saveExplicationRes = "",
            )
            Spacer(
                modifier = Modifier
                    .then(DTFunctionNameModifier("lambda_190087096\$lambda\$0"))
                    .height(AeroDimensions.dimension24),
            )
            // Adds label text while the explanation stays empty; this row and the next repeat the
            // unchecked-then-checked pair with a label present.
            clearanceSaveDocumentSwitchView(
                saveChecked = false,
                saveLabelRes = "Save for all applicable passengers",
                saveExplicationRes = "",
            )
            Spacer(
                modifier = Modifier
                    .then(DTFunctionNameModifier("lambda_190087096\$lambda\$0"))
                    .height(AeroDimensions.dimension24),
            )
            clearanceSaveDocumentSwitchView(
                saveChecked = true,
                saveLabelRes = "Save for all applicable passengers",
                saveExplicationRes = "",
            )
        }
    }
}
