package com.garneren.mobile.android.ui.base.compose.components.text

import androidx.compose.ui.graphics.Color
import com.garneren.mobile.android.ui.base.compose.theme.AeroPalette

// Every text type currently uses the palette's default text color.
internal fun AeroTextType.textColor(aeroColors: AeroPalette): Color {
    // The receiver is never read, so new text types need no branch here.
    return aeroColors.textColors.defaultColor
}
