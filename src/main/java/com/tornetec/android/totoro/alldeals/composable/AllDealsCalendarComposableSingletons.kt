/*
 * Provides one composable lambda for lazy-list items that renders a circle-type chip sized by the
 * shared dealDimension value. It is built once inside the object, and every access returns that
 * same instance.
 */
package com.tornetec.android.totoro.alldeals.composable

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier

import com.garneren.mobile.android.ui.base.compose.components.chip.ChipViewKt
import com.garneren.mobile.android.ui.base.compose.components.chip.enums.ChipTypeEnum
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.tornetec.android.totoro.alldeals.util.dealDimension
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

object AllDealsCalendarComposableSingletons {

    /**
     * The Int argument is never read, so every index gets an identical circle chip. Its modifier
     * also carries a Dynatrace function-name tag.
     */
    val placeholderChip: @Composable LazyItemScope.(Int) -> Unit = {
        // The last three values are the changed flags and the default-argument mask of the chip.
        ChipViewKt.i(
            SizeKt.v(Modifier.then(DTFunctionNameModifier("lambda_1870965789\$lambda\$0")), dealDimension),
            true, ChipTypeEnum.CIRCLE, null, "", "", null, null, false, null, null, 0L, 0L, 0L, 0.0f, 0.0f,
            AeroPaddings.a.h(), false, null, null, currentComposer, 221622, 0, 982984
        )
    }
}
