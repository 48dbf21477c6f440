/*
 * Collects a flow only while the owner's lifecycle is at least minActiveState and runs the action
 * for each emitted value.
 */
package com.tornetec.android.totoro.clearance.compose

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle

import kotlinx.coroutines.flow.Flow

suspend fun <T> Flow<T>.collectWithLifecycleSecond(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (value: T) -> Unit
) {
    // Suspends until the flow completes or the calling coroutine is cancelled, and restarts
    // collection after each return to minActiveState.
    flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect {
        action(it)
    }
}
