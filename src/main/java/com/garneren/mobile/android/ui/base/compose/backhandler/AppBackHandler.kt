package com.garneren.mobile.android.ui.base.compose.backhandler

import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.lifecycle.compose.LocalLifecycleOwner

/**
 * Handles the back button pressed event.
 *
 * @param enabled True when should the user be able to intercept a back press. By
 * default, the onBack callback will be triggered
 *
 * @param onBack Callback that should execute when a back press is triggered.
 */
@Composable
fun BackHandler(enabled: Boolean = true, onBack: () -> Unit) {
    // Safely update the current `onBack` lambda when a new one is provided
    val currentOnBack by rememberUpdatedState(onBack)

    // Remember in Composition a back callback that calls the `onBack` lambda
    val backCallback = remember {
        // Built only in the first composition, so later enabled changes arrive through SideEffect.
        object : OnBackPressedCallback(enabled) {
            override fun handleOnBackPressed() {
                // Reads the latest onBack lambda, so a new lambda needs no new callback.
                currentOnBack()
            }
        }
    }

    SideEffect {
        // On every successful composition, update the callback with the `enabled` value
        backCallback.isEnabled = enabled
    }

    // Throws IllegalStateException when no dispatcher owner is provided.
    val backDispatcher = checkNotNull(LocalOnBackPressedDispatcherOwner.current) {
        "No OnBackPressedDispatcherOwner was provided via " +
            "LocalOnBackPressedDispatcherOwner"
    }.onBackPressedDispatcher

    val lifecycleOwner = LocalLifecycleOwner.current

    // Register the callback with the `OnBackPressedDispatcher` for the lifecycle owner,
    // again whenever either of them changes
    DisposableEffect(lifecycleOwner, backDispatcher) {
        // Tied to the lifecycle, the callback only receives presses while started and is removed
        // on destroy. The most recently added callback is called first.
        backDispatcher.addCallback(lifecycleOwner, backCallback)

        // Without this, a change of owner or dispatcher would leave the callback registered twice.
        onDispose {
            // When the effect leaves the Composition, remove the callback
            backCallback.remove()
        }
    }
}
