/*
 * Shows a Field.ValueSetSelector as a tappable text field that displays its chosen text and shows
 * a mandatory-field error when flagged.
 */
package com.garneren.mobile.android.profileui.common.composables

import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.profileui.common.model.Field
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.textfields.AppTextField

@Composable
fun ProfileValueSetSelector(
    modifier: Modifier = Modifier,
    automationTag: String,
    valueSetSelector: Field.ValueSetSelector,
    isMissing: Boolean,
    isReadOnly: Boolean = false,
    onClick: () -> Unit
) {
    // Error text is only shown when missing fields are flagged and this selector has no value
    val errorMessageRes by remember(valueSetSelector.isMissing(), isMissing) {
        // The remember keys recompute this whenever the selector's own missing state or the
        // caller's isMissing flag changes.
        derivedStateOf {
            if (isMissing && valueSetSelector.isMissing()) R.string.field_mandatory_error else null
        }
    }
    // The field shows displayValue and falls back to the raw value when it is null; tapping the
    // field and tapping its trailing icon both call onClick.
    AppTextField(
        modifier = modifier,
        automationTag = automationTag,
        text = valueSetSelector.displayValue ?: valueSetSelector.value,
        error = errorMessageRes?.let {
            stringResource(
                it
            )
        },
        label = stringResource(valueSetSelector.label),
        trailingIcon = R.drawable.ic_selector_trailing,
        readOnly = isReadOnly,
        onClick = onClick,
        onTrailingIconClick = onClick
    )
}
