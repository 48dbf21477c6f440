package com.garneren.mobile.android.checkin_ui.navigation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

/**
 * Collects [flow] while the lifecycle of [lifecycleOwner] is at least [minActiveState],
 * handing each value to [action].
 */
suspend fun <T: Any> observeWithLifecycle(
    flow: Flow<T>,
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (T) -> Unit
) = flow.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect { action(it) }
