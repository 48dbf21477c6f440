package com.garneren.mobile.android.ui.base.compose.theme

import androidx.compose.runtime.Composable

/**
 * The app theme under the name the activities and screens call: [AppTheme] with the system's
 * light or dark setting.
 */
@Composable
fun Theme(content: @Composable () -> Unit) = AppTheme(content = content)

/**
 * The app theme under the name the Aero-styled screens call: [AppTheme], which provides the Aero
 * palette and typography, with the system's light or dark setting.
 */
@Composable
fun AeroTheme(content: @Composable () -> Unit) = AppTheme(content = content)
