/*
 * Fixed alpha fractions, rising from light 0.2 to veryDark 0.7.
 */
package com.garneren.mobile.android.ui.base.compose.theme

object Alphas {
    const val light = 0.2f
    const val medium = 0.35f
    const val dark = 0.5f
    const val veryDark = 0.7f
}
