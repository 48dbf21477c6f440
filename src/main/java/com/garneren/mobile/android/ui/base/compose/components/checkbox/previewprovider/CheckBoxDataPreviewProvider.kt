/*
 * One preview case for the checkbox with text field; error and value default to null.
 */
package com.garneren.mobile.android.ui.base.compose.components.checkbox.previewprovider

internal data class CheckBoxDataPreviewProvider(
    val isChecked: Boolean,
    val fieldInputError: String? = null,
    val fieldValue: String? = null,
    val fieldLabel: String,
    val readOnly: Boolean
)
