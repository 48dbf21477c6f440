package com.garneren.mobile.android.ui.base.util.extensions

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Collects [flow] while this fragment's view is at least started, restarting when it returns;
 * collection ends with the view.
 */
fun <T> Fragment.collectWithLifecycle(flow: Flow<T>, action: suspend (value: T) -> Unit) {
    viewLifecycleOwner.lifecycleScope.launch {
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            flow.collect { action(it) }
        }
    }
}

/**
 * Collects [flowToObserve] while this owner is at least started, restarting when it returns;
 * collection ends with the owner.
 */
fun <T> LifecycleOwner.observeFlow(flowToObserve: Flow<T>, action: (T) -> Unit) {
    lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            flowToObserve.collect { action(it) }
        }
    }
}
