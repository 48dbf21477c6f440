package com.oblanor.presentation.utils.ex

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/** Collects [flow] while the fragment is started; a newer value cancels the handling of the last. */
fun <T> Fragment.collectLatestSafe(flow: Flow<T>, action: suspend (T) -> Unit) {
    lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            flow.collectLatest { action(it) }
        }
    }
}

/** The kind of scrolling view whose visible height the insets listener reports. */
sealed class ViewTypeMeasuringEvent {
    data object NestedScrollView : ViewTypeMeasuringEvent()
    data object ScrollView : ViewTypeMeasuringEvent()
}

/**
 * Reports on each window insets change whether the keyboard is open, its height, and the height
 * of the view [scrollViewId] inside this view.
 */
fun View?.setOnWindowInsetsListener(
    scrollViewId: Int,
    viewType: ViewTypeMeasuringEvent,
    onInsets: (keyboardIsOpened: Boolean, keyboardHeight: Int, viewPortHeight: Int) -> Unit,
) {
    this ?: return
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        val imeHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
        val viewPort = view.findViewById<View>(scrollViewId)?.height ?: 0
        onInsets(insets.isVisible(WindowInsetsCompat.Type.ime()), imeHeight, viewPort)
        insets
    }
}
