package com.garneren.mobile.android.ui.base.compose.theme.colors

/**
 * The Aero palette's "others" group; createOthersPalette() returns it as is, it holds no tokens.
 */
object OthersPalette
