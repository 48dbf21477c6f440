package com.garneren.mobile.android.ui.base.compose.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Une extension sur un Flow pour faire de l'observation dans un contexte de cycle de vie
 */
@Composable
internal fun Flow<Any?>.observeWithLifecycle(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (Any?) -> Unit,
) {
    // The Unit key runs this once per entry into composition, so later lifecycleOwner,
    // minActiveState or action values are not picked up.
    LaunchedEffect(Unit) {
        launch {
            // Collection stops below minActiveState and restarts the flow when that state is
            // reached again.
            flowWithLifecycle(
                lifecycleOwner.lifecycle,
                minActiveState,
            ).collect(action)
        }
    }
}
