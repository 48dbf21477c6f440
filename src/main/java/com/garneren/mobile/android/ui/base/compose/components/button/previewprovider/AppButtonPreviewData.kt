/*
 * Holds the parameters for one button preview: a style, plus an optional drawable icon and its
 * position, which default to no icon and the default position.
 */
package com.garneren.mobile.android.ui.base.compose.components.button.previewprovider

import androidx.annotation.DrawableRes
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonIconPosition
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle

data class AppButtonPreviewData(
    val style: AppButtonStyle,
    @DrawableRes val iconId: Int? = null,
    val iconPosition: AppButtonIconPosition = AppButtonIconPosition.DEFAULT
)
