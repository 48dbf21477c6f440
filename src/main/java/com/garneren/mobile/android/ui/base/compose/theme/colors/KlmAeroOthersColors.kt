package com.garneren.mobile.android.ui.base.compose.theme.colors

/**
 * Generates the Others palette.
 */
fun createOthersPalette(): OthersPalette =
    OthersPalette
