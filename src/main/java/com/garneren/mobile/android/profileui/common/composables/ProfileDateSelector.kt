package com.garneren.mobile.android.profileui.common.composables

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.profileui.common.model.Field
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.textfields.AppTextField

/**
 * An [AppTextField] that displays the current date value and invokes [onClick]
 * when tapped. Shows the missing-field message when [showMissingError] is set and the field is missing.
 *
 * @param dateSelector The [Field.DateSelector] item to render.
 * @param showMissingError Whether to show the "missing field" error message.
 * @param readOnly Whether the field is in read-only mode.
 * @param onClick Callback invoked when the field is tapped.
 */
@Composable
fun ProfileDateSelector(
    modifier: Modifier = Modifier,
    automationTag: String,
    dateSelector: Field.DateSelector,
    showMissingError: Boolean,
    readOnly: Boolean = false,
    onClick: () -> Unit
) {
    // Nothing here passes a value-change callback, and the field is disabled. A tap on the field
    // or on its trailing icon calls onClick. The missing message appears only when
    // showMissingError is set and isMissing() is true.
    AppTextField(
        modifier = modifier,
        automationTag = automationTag,
        text = dateSelector.value,
        error = if (showMissingError && dateSelector.isMissing()) stringResource(R.string.P3) else null,
        label = stringResource(dateSelector.label),
        trailingIcon = R.drawable.z,
        readOnly = readOnly,
        enabled = false,
        onTrailingIconClick = onClick,
        onClick = onClick
    )
}
