package com.garneren.mobile.android.ui.base.compose.theme

import androidx.compose.ui.graphics.Color

/**
 * Color scheme for a snackbar
 */
data class SnackbarColor(
    val backgroundColor: Color,
    val contentColor: Color,
    val actionColor: Color
)
