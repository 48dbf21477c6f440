package com.garneren.mobile.android.ui.base.compose.util

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.ui.base.compose.R

/**
 * This class implements [PreviewParameterProvider] for [SampleFieldData].
 * It provides a sequence of various [SampleFieldData] objects to be used
 * in Compose previews.
 */
internal class FieldTypeDataProvider : PreviewParameterProvider<SampleFieldData> {
    // Provides a sequence of `SampleFieldData` objects for previewing different field states.
    // Each item represents a different configuration and state of a field, such as:
    // - Empty field
    // - Field with icons
    // - Enum field
    // - Field with placeholder text
    // - Fully populated field
    // - Field with error
    // - Disabled field
    // - Read-only field
    // - Field with icons and callbacks
    override val values =
        listOf(
            SampleFieldData(
                label = "Empty Field",
                text = "",
                readOnly = false,
                isMandatory = true,
                enabled = true,
                error = null,
                leadingIcon = null,
                trailingIcon = null,
            ),
            SampleFieldData(
                label = "ReadOnly with Icons",
                text = "dummy",
                readOnly = false,
                isMandatory = true,
                enabled = true,
                error = null,
                leadingIcon = R.drawable.leading_icon,
                trailingIcon = R.drawable.trailing_icon,
            ),
            SampleFieldData(
                label = "Empty Enum",
                text = "",
                readOnly = false,
                isMandatory = true,
                enabled = true,
                error = null,
                leadingIcon = null,
                trailingIcon = R.drawable.trailing_icon,
            ),
            SampleFieldData(
                label = "Empty Filed",
                text = "",
                readOnly = false,
                isMandatory = true,
                enabled = true,
                error = null,
                leadingIcon = null,
                trailingIcon = null,
                placeholderText = "placeholder text",
            ),
            SampleFieldData(
                label = "Fully Field",
                text = "dummy",
                readOnly = false,
                isMandatory = true,
                enabled = true,
                error = null,
                leadingIcon = null,
                trailingIcon = null,
            ),
            SampleFieldData(
                label = "Fully Field Error",
                text = "dummy",
                readOnly = false,
                isMandatory = false,
                enabled = true,
                error = "error message",
                leadingIcon = null,
                trailingIcon = null,
            ),
            SampleFieldData(
                label = "Fully Field Disabled",
                text = "dummy",
                readOnly = false,
                isMandatory = true,
                enabled = false,
                error = null,
                leadingIcon = null,
                trailingIcon = null,
            ),
            SampleFieldData(
                label = "Fully Field Read Only",
                text = "dummy",
                readOnly = true,
                isMandatory = true,
                enabled = true,
                error = null,
                leadingIcon = null,
                trailingIcon = null,
            ),
            SampleFieldData(
                label = "Fully Field with Icon",
                text = "dummy",
                readOnly = false,
                isMandatory = false,
                enabled = true,
                error = null,
                leadingIcon = R.drawable.leading_icon,
                trailingIcon = R.drawable.trailing_icon,
            ),
            SampleFieldData(
                label = "Fully Field Disabled with Icon",
                text = "dummy",
                readOnly = false,
                isMandatory = true,
                enabled = false,
                error = null,
                leadingIcon = R.drawable.leading_icon,
                trailingIcon = R.drawable.trailing_icon,
            ),
            SampleFieldData(
                label = "Fully Field Read Only with Icon",
                text = "dummy",
                readOnly = true,
                isMandatory = true,
                enabled = true,
                error = null,
                leadingIcon = R.drawable.leading_icon,
                trailingIcon = R.drawable.trailing_icon,
            ),
            SampleFieldData(
                label = "Callback Enabled",
                text = "dummy",
                readOnly = false,
                isMandatory = false,
                enabled = true,
                error = null,
                leadingIcon = R.drawable.leading_icon,
                trailingIcon = R.drawable.trailing_icon,
                onClick = {},
            ),
            SampleFieldData(
                label = "Callback Disabled",
                text = "dummy",
                readOnly = false,
                isMandatory = false,
                enabled = false,
                error = null,
                leadingIcon = R.drawable.leading_icon,
                trailingIcon = R.drawable.trailing_icon,
                onClick = {},
            ),
        ).asSequence()
}
