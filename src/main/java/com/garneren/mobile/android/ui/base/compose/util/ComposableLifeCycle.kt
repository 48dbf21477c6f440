package com.garneren.mobile.android.ui.base.compose.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner

/**
 * Observes the lifecycle of a [LifecycleOwner] and invokes the provided [onEvent] callback
 * whenever a lifecycle event occurs (e.g., `ON_CREATE`, `ON_START`, `ON_RESUME`, etc.).
 *
 * The observer is removed when the composable leaves the composition or the owner changes.
 *
 * **Usage:**
 * ```kotlin
 * composableLifecycle(LocalLifecycleOwner.current) { owner, event ->
 *     when (event) {
 *         Lifecycle.Event.ON_RESUME -> {
 *             // Perform action when the UI is visible
 *         }
 *         Lifecycle.Event.ON_PAUSE -> {
 *             // Perform action when the UI is hidden
 *         }
 *         else -> {
 *             // Handle other lifecycle events
 *         }
 *     }
 * }
 * ```
 *
 * @param owner The [LifecycleOwner] to observe. Defaults to the [LocalLifecycleOwner] in the current composition.
 * @param onEvent A callback function to be invoked when a lifecycle event occurs. It receives the [LifecycleOwner] and the [Lifecycle.Event]
 * as parameters.
 */
@Composable
fun composableLifecycle(
    owner: LifecycleOwner = LocalLifecycleOwner.current,
    onEvent: (LifecycleOwner, Lifecycle.Event) -> Unit,
) {
    // The observer calls the latest onEvent, so a caller's new lambda acts on its current state.
    val currentOnEvent by rememberUpdatedState(onEvent)
    // Keyed on owner, so a new owner disposes the old observer and registers a fresh one before
    // events arrive.
    DisposableEffect(owner) {
        val lifecycleEventObserver =
            LifecycleEventObserver { owner, event ->
                currentOnEvent(owner, event)
            }

        // Adding an observer replays events up to the owner's current state, so a resumed owner
        // delivers ON_CREATE, ON_START and ON_RESUME at once.
        owner.lifecycle.addObserver(lifecycleEventObserver)

        onDispose {
            // Stops the lifecycle from calling onEvent after leaving composition.
            owner.lifecycle.removeObserver(lifecycleEventObserver)
        }
    }
}
