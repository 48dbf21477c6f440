package com.tornetec.android.totoro.homepage.composable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle

import kotlinx.coroutines.flow.Flow

/**
 * I collect from the flow while the lifecycle is at least in the state passed as parameter.
 */
@Composable
fun <T> observeWithLifecycleOne(
    flow: Flow<T>,
    lifecycleState: Lifecycle.State = Lifecycle.State.STARTED,
    observer: suspend (value: T) -> Unit
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on owner and state, so a new owner or state cancels this collection and starts a fresh
    // one; a new flow or observer alone does not.
    LaunchedEffect(lifecycleOwner, lifecycleState) {
        flow.flowWithLifecycle(
            lifecycle = lifecycleOwner.lifecycle,
            minActiveState = lifecycleState,
        ).collect { observer(it) }
    }
}
