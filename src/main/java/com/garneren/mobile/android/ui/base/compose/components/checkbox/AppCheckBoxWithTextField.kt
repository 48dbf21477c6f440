package com.garneren.mobile.android.ui.base.compose.components.checkbox

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.textfields.AppTextField
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

/**
 * Composable function that shows a compose checkbox, and if the state is true,
 * shows an [AppTextField]
 *
 * @param automationTag a [String] that is used as tag for testing purposes
 * @param descriptionText a [String] that represents the checkbox description text.
 *                        If [isCheckBoxHidden] is true, the text wont be displayed.
 * @param isChecked a [Boolean] defining if the checkbox is checked.
 * @param hint an optional [String] passed as the hint of the [AppTextField], empty when null
 * @param supportingText an optional [String] used as a hint under the text field
 * @param error an optional error [String] shown under the text field
 * @param isCheckBoxHidden a [Boolean] to hide or not the checkbox
 * @param fieldLabel a [String] used as the label in the [AppTextField]
 * @param onCheckedChanged a [Function] called when the user checks or un-check the checkbox. The state outside of the
 * function must be updated accordingly.
 * @param onTextChanged a [Function] called when the text of the text field is modified.
 * @param type a [AeroTextType] set to the supportingText text
 * @param enabled a boolean defining if the field is modifiable
 * @param modifier a [Modifier] for the container of the checkbox and the text field
 */
@Composable
fun AppCheckBoxWithTextField(
    modifier: Modifier = Modifier,
    automationTag: String,
    descriptionText: String,
    isChecked: Boolean,
    isCheckBoxHidden: Boolean,
    fieldLabel: String,
    hint: String? = null,
    supportingText: String? = null,
    error: String? = null,
    enabled: Boolean = false,
    type: AeroTextType = AeroTextType.Body.MD.Regular,
    onCheckedChanged: (Boolean) -> Unit,
    onTextChanged: (String) -> Unit
) {

    // Keyed on isChecked, so a new value from the caller resets the local state. Between such
    // changes the local copy drives both the checkbox and the field's visibility.
    var checkBoxIsChecked by remember(isChecked) { mutableStateOf(isChecked) }
    val configuration = LocalConfiguration.current
    // Re-created when the configuration changes, so a new system font scale is picked up.
    val fontScale by remember(configuration) {
        derivedStateOf {
            configuration.fontScale
        }
    }

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        //Checkbox shouldn't be visible if the value for [isChecked] is hard coded
        if (!isCheckBoxHidden) {
            // Every tag derives from automationTag. For example, "pax" gives "pax_wrapper",
            // "pax_check_box", "pax_label" and, below, "pax_content".
            Row(
                modifier = Modifier
                    .fillMaxWidth().padding(vertical = AeroPaddings.padding8)
                    .automationTag("${automationTag}_wrapper"),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                AppCheckBox(
                    modifier = Modifier.automationTag("${automationTag}_check_box"),
                    checked = checkBoxIsChecked
                ) {
                    // Flips the local state so the field animates in or out even if the caller
                    // does not pass a new isChecked back.
                    checkBoxIsChecked = !checkBoxIsChecked
                    onCheckedChanged.invoke(it)
                }
                // The gap grows with the font scale: at fontScale 1.5 it is 1.5 times padding12.
                Spacer(modifier = Modifier.width(AeroPaddings.padding12 * fontScale))
                AppText(
                    modifier = Modifier.automationTag("${automationTag}_label"),
                    type = AeroTextType.Body.SM.Regular,
                    text = descriptionText
                )
            }
        }
        /**
         * The [AppTextField] is always displayed if the value of [isCheckBoxHidden] is true.
         * Otherwise it is animated in when the checkbox is checked. The content will be modifiable or not
         * as set by [enabled]
         */
        AnimatedVisibility(
            visible = checkBoxIsChecked || isCheckBoxHidden
        ) {
            // The clear action is offered only when the checkbox is hidden. Only the new text is
            // forwarded; the callback's second argument is dropped.
            AppTextField(
                modifier = Modifier.padding(bottom = AeroPaddings.padding8),
                automationTag = "${automationTag}_content",
                placeholder = hint ?: "",
                text = supportingText.orEmpty(),
                error = error,
                label = fieldLabel,
                enabled = enabled,
                type = type,
                onValueChange = { newContent, _ ->
                    onTextChanged.invoke(newContent)
                }
            )
        }
    }
}
