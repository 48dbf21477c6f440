package com.garneren.mobile.android.bookingflow_ui.search.ui.composable

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable

/**
 * Singleton object holding composable lambdas of the login entry points
 */
internal object ComposableSingletonsBookingSearchLoginEntryPointComposableKt {
    //<editor-fold desc="login entry points">
    /**
     * Column showing each login entry point variant with an empty click action
     */
    val entryPointLambda: @Composable (() -> Unit) = {
        Column {
            // Each variant takes its click action as a trailing lambda, so the empty braces keep
            // every entry point inert.
            loginEntryPointVariantB { }
            loginEntryPointVariantC { }
            loginEntryPointVariantD { }
            loginEntryPointVariantE { }
            loginEntryPointVariantF { }
        }
    }
    //</editor-fold>

}
