/*
 * Holds one lazy-list item lambda that adds a fixed vertical gap of AeroDimensions.dimension12,
 * kept in an object so the same lambda instance is reused on each composition.
 */
package com.garneren.mobile.android.bookingflow_ui.search.ui.composable

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions

internal object ComposableSingletonsBookingSearchOneWayAndRoundTripComposableKt {
    //<editor-fold desc="spacer">
    /**
     * spacer item of the lazy column
     */
    val spacerLambda: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            Modifier.height(AeroDimensions.dimension12)
        )
    }
    //</editor-fold>
}
