/*
 * Collects the flow only while the lifecycle is at least minActiveState, restarting collection
 * each time that state is reached again, and suspends until the lifecycle is destroyed or the flow
 * completes.
 */
package com.tornetec.android.totoro.mytrips.triplist

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle

import kotlinx.coroutines.flow.Flow

suspend fun <T> Flow<T>.observeWithLifecycle(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (T) -> Unit
) {
    flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect { action(it) }
}
