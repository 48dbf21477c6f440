package com.tornetec.android.totoro.homepage.composable

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Collectors always receive a value, because the flow starts at Screen.HomeScreen before any call
 * to setDestination.
 */
class AppNavigator {

    // We use a StateFlow to hold the current destination.
    // Initialize it with the home screen as the starting point.
    private val currentDestinationState = MutableStateFlow<NavigationDestination>(Screen.HomeScreen)

    // The publicly exposed StateFlow. The UI will collect from this flow.
    // It's a read-only version of the MutableStateFlow.
    val destination: StateFlow<NavigationDestination> = currentDestinationState.asStateFlow()

    /**
     * Sets the new destination. This will automatically update the UI that
     * is observing the `destination` flow.
     *
     * @param destination The new screen or modal to display as a NavigationDestination.
     */
    fun setDestination(destination: NavigationDestination) {
        // StateFlow skips values equal to the current one, so setting the same destination again
        // notifies no collector.
        currentDestinationState.value = destination
    }
}
