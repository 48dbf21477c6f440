/*
 * Provides one composable lambda for lazy-list items that calls the chip function with the square
 * chip type and a null modifier. It is built once and shared on every access.
 */
package com.tornetec.android.totoro.alldeals.composable

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer

import com.garneren.mobile.android.ui.base.compose.components.chip.ChipViewKt
import com.garneren.mobile.android.ui.base.compose.components.chip.enums.ChipTypeEnum
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

object AllDealsFilterScreenComposableSingletons {

    /**
     * The Int argument is never read, so each index yields the same square chip.
     */
    val filterChipLambda: @Composable LazyItemScope.(Int) -> Unit = {
        // The last three values are the changed flags and the default-argument mask of the chip.
        ChipViewKt.i(
            null, true, ChipTypeEnum.SQUARE, null, "", null, null, null, false, null, null, 0L, 0L, 0L,
            0.0f, 0.0f, AeroPaddings.a.h(), true, null, null, currentComposer, 25008, 12582912, 851945
        )
    }
}
