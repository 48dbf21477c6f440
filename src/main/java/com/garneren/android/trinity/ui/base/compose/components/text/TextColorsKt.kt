/*
 * Picks a TextType's text color: Display1 headers take the base surface color, all other types use
 * appColor.textPrimary.
 */
package com.garneren.android.trinity.ui.base.compose.components.text

import androidx.compose.ui.graphics.Color
import com.garneren.android.trinity.ui.base.compose.theme.AppColors
import com.garneren.android.trinity.ui.base.compose.theme.getBaseSurfaceColor

fun TextType.textColor(appColor: AppColors): Color
        = if (this == TextType.Header.Display1) getBaseSurfaceColor() else appColor.textPrimary
