/*
 * Shows a checkbox with one of two labels and reports each toggle through onCheckedChange. The
 * checked state is kept locally with rememberSaveable, so it survives recreation such as rotation.
 * initiallyChecked is read only when that state is first created; later changes to it do not move
 * the box.
 */
package com.garneren.mobile.android.bookingflow_ui.paxdetails.composables.components

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.checkbox.AppCheckBox
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions

@Composable
fun PassengerReuseCheckboxComposable(
    useAlternativeLabel: Boolean,
    automationPrefix: String,
    initiallyChecked: Boolean,
    onCheckedChange: (checked: Boolean) -> Unit,
) {
    var checked by rememberSaveable { mutableStateOf(initiallyChecked) }
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The handler flips the local state and forwards the value reported by the checkbox, so
        // the caller learns of each change but does not drive what is shown.
        AppCheckBox(
            modifier = Modifier.automationTag("${automationPrefix}reuse_passenger_checkbox"),
            checked = checked,
            onValueChange = {
                checked = !checked
                onCheckedChange.invoke(it)
            }
        )
        Spacer(modifier = Modifier.width(AeroDimensions.dimension20))
        // useAlternativeLabel picks between two strings from the base compose module's resources.
        AppText(
            modifier = Modifier.automationTag("${automationPrefix}reuse_passenger_label"),
            text = stringResource(
                if (useAlternativeLabel) R.string.O1
                else R.string.P1
            ),
            type = AeroTextType.Body.SM.Regular,
        )
    }
}
