/*
 * Holds a shared, empty composable lambda that takes a ColumnScope receiver and a navigation
 * back-stack entry and draws nothing.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.changepass.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

internal object ComposableSingletonsChangePassActivity {
    // Bottom sheet destination without content
    val bottomSheetContent: @Composable ColumnScope.(entry: NavBackStackEntry) -> Unit = {
    }
}
