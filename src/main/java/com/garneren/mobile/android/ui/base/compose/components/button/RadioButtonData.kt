/*
 * Holds one radio option's label, selection and enabled flags, and label text style.
 */
package com.garneren.mobile.android.ui.base.compose.components.button

import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType

data class RadioButtonData(
    val text: String,
    val selected: Boolean = false,
    val enabled: Boolean = true,
    val type: AeroTextType = AeroTextType.Body.MD.Regular
)
