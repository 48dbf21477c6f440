/*
 * Runs a suspend action on each value the flow emits, but only while the lifecycle owner is at
 * least in minActiveState.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.composables

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

/**
 * Observe flow result
 */
internal suspend fun <T> TripDetailDialogsObserver1(
    flow: Flow<T>,
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (value: T) -> Unit
) {
    // Dropping below that state cancels the upstream collection, and returning to it collects the
    // flow again. This call suspends until the flow completes or the lifecycle is destroyed.
    flow.flowWithLifecycle(
        lifecycle = lifecycleOwner.lifecycle,
        minActiveState = minActiveState
    ).collect { value ->
        action(value)
    }
}
