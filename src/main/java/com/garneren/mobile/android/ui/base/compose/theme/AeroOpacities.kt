/*
 * Holds alpha fractions from 0f to 1f; each Pct value is its percent over 100.
 */
package com.garneren.mobile.android.ui.base.compose.theme

object AeroOpacities {

    val opacityNone = 0f

    val opacity4Pct = 0.04f

    val opacity8Pct = 0.08f

    val opacity16Pct = 0.16f

    val opacity24Pct = 0.24f

    val opacity32Pct = 0.32f

    val opacity48Pct = 0.48f

    val opacity72Pct = 0.72f

    val opacityFull = 1f
}
