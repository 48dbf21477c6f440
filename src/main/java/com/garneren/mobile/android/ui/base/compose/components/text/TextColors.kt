/*
 * Picks the text color for a TextType: one type gets a fixed color, every other type follows the
 * theme palette.
 */
package com.garneren.mobile.android.ui.base.compose.components.text

import androidx.compose.ui.graphics.Color

import com.garneren.mobile.android.ui.base.compose.theme.AppColors
import com.garneren.mobile.android.ui.base.compose.theme.alwaysWhite

internal fun TextType.getColor(appColor: AppColors): Color {
    return when (this) {
        // Display1 stays white whatever appColor is passed.
        TextType.Header.Display1 -> alwaysWhite
        else -> appColor.primaryText
    }
}
