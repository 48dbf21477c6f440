/*
 * Groups the text field's underline, border, placeholder and disabled-label colors into one
 * immutable value.
 */
package com.garneren.mobile.android.ui.base.compose.theme

import androidx.compose.ui.graphics.Color

data class AppTextFieldColors(
    val textfieldUnderline: Color,
    val textFieldBorder: Color,
    val textFieldPlaceHolder: Color,
    val textDisabledLabel: Color
)
