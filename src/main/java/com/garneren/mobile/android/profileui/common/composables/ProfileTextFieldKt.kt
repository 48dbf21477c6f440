package com.garneren.mobile.android.profileui.common.composables

import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType

import com.garneren.mobile.android.profileui.common.model.Field
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.textfields.AppTextField

/**
 * Profile text field composable.
 *
 * Displays a text field bound to a [Field.EditField] model, handling validation
 * state and optional missing-field hints.
 *
 * @param automationTag Tag used to identify the field in UI automation tests
 * @param editField Field model containing the label, value and validation state
 * @param showMissingHint Whether missing mandatory fields should display a hint
 * @param isReadOnly Whether the field is read-only
 * @param onValueChange Callback invoked when the text value changes
 */
@Composable
fun ProfileTextField(
    modifier: Modifier = Modifier,
    automationTag: String,
    editField: Field.EditField,
    showMissingHint: Boolean = false,
    isReadOnly: Boolean = false,
    onValueChange: (String) -> Unit = {}
) {
    // The keys are what trigger recomputation when a new editField or flag arrives; derivedStateOf
    // alone reacts only to snapshot state read inside it.
    val hintRes by remember(
        key1 = editField,
        key2 = showMissingHint
    ) {
        derivedStateOf {
            when {
                // An invalid value takes priority over the missing hint. An invalid field whose
                // type has no hintRes falls through to the missing check.
                !editField.isValid() && editField.fieldType.hintRes != null -> editField.fieldType.hintRes
                // This resource comes from the base compose module's R, not the profile module's.
                // The hint appears only when the caller opts in.
                showMissingHint && editField.isMissing() -> R.string.P3
                else -> null
            }
        }
    }

    // AppTextField's second callback argument is dropped, so only the new text is forwarded. A
    // null hintRes shows no hint.
    AppTextField(
        modifier = modifier,
        automationTag = automationTag,
        text = editField.value,
        label = stringResource(editField.label),
        error = hintRes?.let { stringResource(it) },
        keyboardType = editField.fieldType.keyboardType,
        onValueChange = { value, _ -> onValueChange(value) },
        readOnly = isReadOnly
    )
}

/**
 * Simple labeled text field with no validation logic.
 *
 * Displays a text input with an optional hint and keyboard type,
 * without any special handling of missing or invalid values.
 *
 * @param automationTag Tag used to identify the field in UI automation tests
 * @param label Text label displayed above or inside the field
 * @param text Current text value
 * @param keyboardType Keyboard type to adapt input behavior
 * @param hint Optional placeholder or hint text
 * @param onValueChange Callback invoked when the text value changes
 */
@Composable
fun ProfileTextField(
    modifier: Modifier = Modifier,
    automationTag: String,
    label: String,
    text: String,
    keyboardType: KeyboardType? = null,
    hint: String? = null,
    onValueChange: (String) -> Unit = {}
) {

    // No isReadOnly is passed here, so AppTextField's own default applies.
    AppTextField(
        modifier = modifier,
        automationTag = automationTag,
        text = text,
        label = label,
        keyboardType = keyboardType,
        placeholder = hint,
        onValueChange = { value, _ -> onValueChange(value) },
    )
}
