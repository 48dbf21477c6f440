/*
 * Renders a vertical form from a list of field states, drawing one AppTextField per field with
 * AeroSpacings.spacing8 between them. Text fields pass each edit to onTextInputEvent along with
 * the field and the new text. Drop-down fields show their current selection and report taps
 * through onDropDownSelect, leaving the choosing to the caller. The composable keeps no state of
 * its own, so the caller must update inputFields before typed text or a new selection appears.
 * Automation tags are built from automationTagPrefix and each field id.
 */
package com.garneren.mobile.android.ui.base.compose.components.form

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.form.model.AppFormInputFieldState
import com.garneren.mobile.android.ui.base.compose.components.textfields.AppTextField
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings

@Composable
fun AppFormComposable(
    modifier: Modifier = Modifier,
    automationTagPrefix: String,
    inputFields: List<AppFormInputFieldState>,
    onTextInputEvent: (field: AppFormInputFieldState.TextField, newValue: String) -> Unit,
    onDropDownSelect: (AppFormInputFieldState.DropDownField) -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .automationTag("${automationTagPrefix}_wrapper"),
        verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing8)
    ) {
        // Fields render in list order, and a field whose label is null or fails isNotNullOrEmpty
        // emits nothing at all.
        inputFields.forEach { field ->
            when (field) {
                is AppFormInputFieldState.TextField -> {
                    // A null value shows as empty text and the second onValueChange argument is
                    // ignored. Read-only fields are also disabled.
                    field.label?.takeIf(String::isNotNullOrEmpty)?.let { label ->
                        AppTextField(
                            modifier = Modifier.fillMaxWidth(),
                            automationTag = "${automationTagPrefix}_field_${field.id}_wrapper",
                            label = label,
                            isRequired = field.isMandatory,
                            text = field.value ?: "",
                            onValueChange = { newValue, _ -> onTextInputEvent(field, newValue) },
                            enabled = !field.readOnly,
                            readOnly = field.readOnly,
                            error = field.errorMessage
                        )
                    }
                }
                is AppFormInputFieldState.DropDownField -> {
                    // One lambda serves both the field click and the trailing-icon click, so both
                    // report the same field. Example: selectedValue ("A", "x") with a choice coded
                    // "A" labelled "Alpha" shows "Alpha". With no matching code it shows "x", and
                    // with duplicate codes the first match wins.
                    field.label?.takeIf(String::isNotNullOrEmpty)?.let { label ->
                        val onSelect = { onDropDownSelect(field) }
                        // Label of the choice matching the selected code, else the selected value itself.
                        val value: String = field.values.find { it.code == field.selectedValue?.first }?.label
                            ?: field.selectedValue?.second
                            ?: ""
                        // No onValueChange is passed, so the text cannot be typed into and changes
                        // only when the caller updates selectedValue.
                        AppTextField(
                            modifier = Modifier.fillMaxWidth(),
                            automationTag = "${automationTagPrefix}_field_${field.id}_wrapper",
                            label = label,
                            text = value,
                            isRequired = field.isMandatory,
                            enabled = !field.readOnly,
                            trailingIcon = R.drawable.D,
                            onClick = onSelect,
                            onTrailingIconClick = onSelect,
                            readOnly = field.readOnly
                        )
                    }
                }
            }
        }
    }
}
