/*
 * Keeps one stored lambda that shows the standalone flight status search and ignores the back
 * stack entry it receives.
 */
package com.tornetec.android.totoro.homepage.composable

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.tornetec.android.totoro.flightstatus.compose.navigation.StandaloneFlightStatusSearch

internal object ComposableSingletonsMainActivityContent {
    // Content of the standalone flight status search destination
    private val flightStatusSearchLambda: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) =
        { StandaloneFlightStatusSearch() }

    /**
     * Every call returns the same stored instance.
     */
    fun getFlightStatusSearchLambda():
        @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = flightStatusSearchLambda
}
