package com.garneren.mobile.android.bookingflow_ui.search.ui.composable.airportlist

import androidx.compose.runtime.Composable

internal object ComposableSingletons {
    /**
     * Being an object property, this lambda is created once and every reader gets the same
     * instance.
     */
    object AirportListBottomSheetComposableKt {
        // Shows the airport list bottom sheet with fixed sample arguments and a no-op callback.
        val bottomSheetLambda: @Composable () -> Unit = {
            AirportListBottomSheetComposable(true, 0, "", {})
        }
    }
}
