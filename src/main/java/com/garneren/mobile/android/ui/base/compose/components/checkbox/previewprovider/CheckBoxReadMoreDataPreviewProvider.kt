/*
 * One preview case for the read-more checkbox: checked state, label text, label type and a
 * description flag.
 */
package com.garneren.mobile.android.ui.base.compose.components.checkbox.previewprovider

import com.garneren.mobile.android.ui.base.compose.components.checkbox.AppCheckBoxLabelType

internal data class CheckBoxReadMoreDataPreviewProvider(
    val isChecked: Boolean,
    val labelText: String,
    val hasDescription: Boolean,
    val labelType: AppCheckBoxLabelType
)
