package com.tornetec.android.totoro.destination.component

import androidx.compose.runtime.Composable

/**
 * Singleton lambda container for the empty content lambda of [DestinationAppBar].
 */
internal object ComposableSingletonsDestinationAppBar {

    /**
     * Kept in this object so every caller shares one lambda instance, which renders nothing.
     */
    val appBarLambda: @Composable () -> Unit = { appBarContent() }

    @Composable
    private fun appBarContent() {
        // Empty content; nothing is rendered here
    }
}
