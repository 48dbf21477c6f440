package com.garneren.mobile.android.ui.base.compose.components.analytics

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner

/**
 * ComposeAnalytics
 *
 * Composable utility for tracking analytics events for screen in Jetpack Compose.
 *
 * - The default lifecycle event is set to ON_RESUME
 */
object ComposeAnalytics {

    /**
     * Notifies when the user lands on a particular screen
     */
    @Composable
    fun UserLandsOnScreen(
        owner: LifecycleOwner = LocalLifecycleOwner.current,
        event: Lifecycle.Event? = Lifecycle.Event.ON_RESUME,
        landOnScreenCallback: () -> Unit
    ) {
        // Keyed on owner only: a new owner removes the old observer and adds a fresh one.
        DisposableEffect(owner) {
            observeLifecycleEvent(owner, event, landOnScreenCallback)
        }
    }

    /**
     * [UserLandsOnScreen] under the name most screens call it by.
     */
    @Composable
    fun userLandsOnScreen(
        event: Lifecycle.Event? = Lifecycle.Event.ON_RESUME,
        landOnScreenCallback: () -> Unit
    ) = UserLandsOnScreen(event = event, landOnScreenCallback = landOnScreenCallback)

    private fun DisposableEffectScope.observeLifecycleEvent(
        owner: LifecycleOwner,
        event: Lifecycle.Event?,
        landOnScreenCallback: () -> Unit
    ): DisposableEffectResult {
        val observer = LifecycleEventObserver { _, onEvent ->
            onLifecycleEvent(event, landOnScreenCallback, onEvent)
        }

        // A newly added observer is sent the events up to the current state, so an already resumed
        // screen fires ON_RESUME at once.
        owner.lifecycle.addObserver(observer)
        // Removes the observer when the composable is disposed
        return onDispose {
            owner.lifecycle.removeObserver(observer)
        }
    }

    private fun onLifecycleEvent(
        event: Lifecycle.Event?,
        landOnScreenCallback: () -> Unit,
        onEvent: Lifecycle.Event
    ) {
        // onEvent is never null, so a null event never fires the callback.
        if (onEvent == event)
            landOnScreenCallback.invoke()
    }
}
