/*
 * Collects a flow only while the owner's lifecycle is at least the given state, running the action
 * on each value; collection stops below that state and restarts when it is reached again.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.composable

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

/**
 * Observe the event flow in a lifecycle aware way
 */
internal suspend inline fun <T> Flow<T>.observeSeatMapSkinWebView(
    lifecycleOwner: LifecycleOwner,
    state: Lifecycle.State,
    crossinline action: suspend (T) -> Unit,
) {
  val lifecycleStateFlow = flowWithLifecycle(lifecycleOwner.lifecycle, state)
  lifecycleStateFlow.collect { action(it) }
}
