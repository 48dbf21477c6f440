package com.garneren.mobile.android.ui.base.compose.theme

import androidx.compose.ui.unit.dp

/**
 * Contains all padding dimen values in the theme scope.
 * Should be used as padding values in the modifier scope value.
 */
object AeroPaddings {

    /**
     * The object itself, under the name the screens written in the Java form (AeroPaddings.INSTANCE) read
     * it by.
     */
    val instance: AeroPaddings
        get() = this

    val padding0 = 0.dp

    val padding2 = 2.dp

    val padding4 = 4.dp

    val padding8 = 8.dp

    val padding12 = 12.dp

    val padding16 = 16.dp

    val padding24 = 24.dp

    val padding32 = 32.dp

    val padding48 = 48.dp

    val padding64 = 64.dp

    /**
     * The Alt values repeat the main scale one for one (paddingAlt8 = padding8 = 8 dp). They are
     * separate constants, so the two scales can diverge.
     */
    val paddingAlt2 = 2.dp

    val paddingAlt4 = 4.dp

    val paddingAlt8 = 8.dp

    val paddingAlt12 = 12.dp

    val paddingAlt16 = 16.dp

    val paddingAlt24 = 24.dp

    val paddingAlt32 = 32.dp

    val paddingAlt48 = 48.dp

    val paddingAlt64 = 64.dp
}
