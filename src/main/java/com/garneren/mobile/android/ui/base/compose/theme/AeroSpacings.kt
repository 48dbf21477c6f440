package com.garneren.mobile.android.ui.base.compose.theme

import androidx.compose.ui.unit.dp

/**
 * Contains all spacing dimen values in the theme scope.
 * Should be used as spacing values in the modifier scope value.
 */
object AeroSpacings {

    /**
     * The object itself, under the name the screens written in the Java form (AeroSpacings.INSTANCE) read
     * it by.
     */
    val instance: AeroSpacings
        get() = this

    /**
     * Negative spacings suit offsets or arrangements. Modifier.padding rejects negative values, so
     * don't pass these there.
     */
    val spacingNeg32 = (-32).dp

    val spacingNeg16 = (-16).dp

    val spacingNeg8 = (-8).dp

    val spacing0 = 0.dp

    val spacing2 = 2.dp

    val spacing4 = 4.dp

    val spacing8 = 8.dp

    val spacing12 = 12.dp

    val spacing16 = 16.dp

    val spacing24 = 24.dp

    val spacing32 = 32.dp

    val spacing48 = 48.dp

    val spacing64 = 64.dp

    /**
     * The Alt scale mirrors the main one value for value.
     */
    val spacingAlt2 = 2.dp

    val spacingAlt4 = 4.dp

    val spacingAlt8 = 8.dp

    val spacingAlt12 = 12.dp

    val spacingAlt16 = 16.dp

    val spacingAlt24 = 24.dp

    val spacingAlt32 = 32.dp

    val spacingAlt48 = 48.dp

    val spacingAlt64 = 64.dp

    /**
     * The t-shirt names the newer screens use, step for step on the main scale from 2dp up.
     */
    val aero_space_3xs = spacing2

    val aero_space_2xs = spacing4

    val aero_space_xs = spacing8

    val aero_space_sm = spacing12

    val aero_space_md = spacing16

    val aero_space_lg = spacing24

    val aero_space_xl = spacing32

    val aero_space_2xl = spacing48
}
