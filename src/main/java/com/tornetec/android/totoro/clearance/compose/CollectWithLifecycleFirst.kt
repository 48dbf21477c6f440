/*
 * Collects a flow only while the owner's lifecycle is at least minActiveState and runs the action
 * for each emitted value.
 */
package com.tornetec.android.totoro.clearance.compose

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle

import kotlinx.coroutines.flow.Flow

suspend fun <T> Flow<T>.collectWithLifecycle(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (value: T) -> Unit
) {
    // Collection stops when the lifecycle drops below the state and restarts when it rises again,
    // so upstream work is repeated.
    flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect {
        action(it)
    }
}
