/*
 * Builds the checkbox-with-text-field preview cases by copying one default and mapping each case
 * to a composable that calls AppCheckBoxWithTextField with no-op callbacks.
 */
package com.garneren.mobile.android.ui.base.compose.components.checkbox.previewprovider

import androidx.compose.runtime.Composable
import com.garneren.mobile.android.ui.base.compose.components.checkbox.AppCheckBoxWithTextField

/**
 * Six cases; the cases that do not set isChecked keep the default of true.
 */
private val providers = listOf(
    defaultProvider(),
    defaultProvider().copy(isChecked = false, fieldLabel = "Label unchecked"),
    defaultProvider().copy(isChecked = true, fieldLabel = "Label checked"),
    defaultProvider().copy(isChecked = true, fieldLabel = "Label checked with value", fieldValue = "Value"),
    defaultProvider().copy(
        fieldLabel = "Label with error",
        fieldInputError = "Please enter a valid input",
        fieldValue = "Value"
    ),
    defaultProvider().copy(fieldLabel = "Label read only", fieldValue = "Value", readOnly = true),
)

/**
 * Only the required fields are set here, so value and error stay null.
 */
private fun defaultProvider(): CheckBoxDataPreviewProvider {
    return CheckBoxDataPreviewProvider(
        isChecked = true,
        fieldLabel = "Label default",
        readOnly = false
    )
}

val appCheckBoxWithTextFieldPreviews = providers.map {
    @Composable {
        // The label feeds three parameters: labelText directly, fieldLabel with a " description"
        // suffix, and testTag with a "test" prefix. For example, "Label read only" gives the tag
        // "testLabel read only".
        AppCheckBoxWithTextField(
            testTag = "test${it.fieldLabel}",
            fieldLabel = "${it.fieldLabel} description",
            isChecked = it.isChecked,
            readOnly = it.readOnly,
            labelText = it.fieldLabel,
            textFieldValue = it.fieldValue,
            descriptionText = it.fieldInputError,
            onCheckedChanged = {},
            onTextChanged = {}
        )
    }
}
