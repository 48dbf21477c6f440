package com.garneren.mobile.android.ui.base.compose.theme

import androidx.compose.ui.unit.dp

/**
 * Contains all border sizes in the theme scope.
 */
object AeroBorders {

    val borderZero = 0.dp

    val borderThin = 1.dp

    val borderMedium = 2.dp

    val borderThick = 4.dp

    val borderHeavy = 8.dp

    /**
     * Aliases like this one and borderNone share values with others but are set separately.
     */
    val borderHairline = 1.dp

    val borderNone = 0.dp

    val borderFocus = 2.dp

    val borderSelected = 2.dp
}
