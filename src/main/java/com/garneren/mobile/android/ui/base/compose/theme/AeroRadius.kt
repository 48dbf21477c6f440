package com.garneren.mobile.android.ui.base.compose.theme

import androidx.compose.ui.unit.dp

/**
 * Contains all radius dimen values in the theme scope.
 * Should be used as radius values in the modifier scope value.
 */
object AeroRadius {

    /**
     * The object itself, under the name the screens written in the Java form (AeroRadius.INSTANCE) read
     * it by.
     */
    val instance: AeroRadius
        get() = this

    val radius0 = 0.dp

    val radius2 = 2.dp

    val radius2Alt = 2.dp

    val radius4 = 4.dp

    val radius8 = 8.dp

    val radius8Alt = 8.dp

    val radius16 = 16.dp

    /**
     * Compose clamps corner radius to half the smaller side, so 999 dp yields pill or circle ends.
     */
    val radiusFull = 999.dp

    val radius8Alt2 = 8.dp

    val radius4Alt = 4.dp

    val radius0Alt = 0.dp

    /**
     * The border-radius names the newer screens use (4dp, 8dp and 16dp where the older copies of
     * those screens wrote radius4, radius8 and radius16).
     */
    val aero_borderRadius_default = radius4

    val aero_borderRadius_strong = radius8

    val aero_borderRadius_stronger = radius16
}
