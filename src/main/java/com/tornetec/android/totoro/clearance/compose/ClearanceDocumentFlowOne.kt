package com.tornetec.android.totoro.clearance.compose

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

/**
 * Collects [source] only while the owner's lifecycle is at least [minActiveState], forwarding
 * each item to [action].
 */
internal suspend fun <T> collectDocumentFlowOne(
    source: Flow<T>,
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (T) -> Unit
) {
    // Collection is cancelled when the lifecycle drops below minActiveState and restarts when it
    // returns, so a cold source emits again from its start.
    source
        .flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
        .collect { action(it) }
}
