package com.tornetec.android.totoro.clearance.compose

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

/**
 * Collects [source] only while the owner's lifecycle is at least [minActiveState], forwarding
 * each item to [action].
 */
internal suspend fun <T> collectDocumentFlowTwo(
    source: Flow<T>,
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (T) -> Unit
) {
    // Below minActiveState the upstream collection is cancelled; on returning it restarts, so a
    // cold source replays its items from the beginning.
    source
        .flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
        .collect { action(it) }
}
