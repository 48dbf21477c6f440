/*
 * Holds what one sample text field needs: label, text, state flags, an optional error and
 * placeholder, drawable icon ids and a click handler.
 */
package com.garneren.mobile.android.ui.base.compose.util

import androidx.annotation.DrawableRes

data class SampleFieldData(
    val label: String,
    val text: String,
    val readOnly: Boolean,
    val isMandatory: Boolean,
    val enabled: Boolean,
    val error: String?,
    val placeholderText: String? = null,
    @param:DrawableRes val leadingIcon: Int? = null,
    @param:DrawableRes val trailingIcon: Int? = null,
    val onClick: (() -> Unit)? = null,
)
