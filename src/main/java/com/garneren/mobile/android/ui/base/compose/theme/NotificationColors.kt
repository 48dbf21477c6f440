/*
 * Bundles background, border, text and icon colors for success, error, warning and info
 * notifications, plus an action button background.
 */
package com.garneren.mobile.android.ui.base.compose.theme

import androidx.compose.ui.graphics.Color

/**
 * As a data class, it supports copy, so one color can be swapped while the rest stay.
 */
data class NotificationColors(
    val successBackground: Color,
    val successBorder: Color,
    val successText: Color,
    val successIcon: Color,
    val errorBackground: Color,
    val errorBorder: Color,
    val errorText: Color,
    val errorIcon: Color,
    val warningBackground: Color,
    val warningBorder: Color,
    val warningText: Color,
    val warningIcon: Color,
    val infoBackground: Color,
    val infoBorder: Color,
    val infoText: Color,
    val infoIcon: Color,
    val actionButtonBackground: Color
)
