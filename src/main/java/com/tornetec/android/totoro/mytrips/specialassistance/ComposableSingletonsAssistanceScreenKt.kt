/*
 * Holds a single private composable sample that renders OriginAndDestination for a fixed Amsterdam
 * to Paris pair.
 */
package com.tornetec.android.totoro.mytrips.specialassistance

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType

object ComposableSingletonsAssistanceScreenKt {

    /**
     * Arguments are positional, so their meaning follows OriginAndDestination's parameter order: a
     * full-width modifier, then two city names, the number 1 and a medium body text type.
     */
    private val originAndDestinationSample: @Composable () -> Unit = {
        OriginAndDestination(
            Modifier.fillMaxWidth(),
            "Amsterdam",
            "Paris",
            1,
            AeroTextType.Body.MD.Medium
        )
    }
}
