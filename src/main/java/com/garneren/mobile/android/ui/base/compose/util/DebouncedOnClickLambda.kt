package com.garneren.mobile.android.ui.base.compose.util

import android.os.SystemClock
import androidx.compose.runtime.MutableLongState

/**
 * A wrapper for lambda click events that applies a debounce mechanism.
 *
 * This class helps to prevent multiple rapid clicks on a composable by ignoring the `onClick` action
 * until a specified debounce time has passed since the last click.
 *
 * @property debounceMillis The minimum time in milliseconds that must pass between clicks.
 * @property onClick The action to be executed when the click is valid (i.e., after the debounce time).
 * @property lastClickTime A mutable state storing the time of the last click. This should be hoisted from a composable.
 */
class DebouncedOnClickLambda(
    private val debounceMillis: Long,
    private val onClick: () -> Unit,
    private val lastClickTime: MutableLongState,
) : () -> Unit {
    private fun handleClick() {
        val currentTime = SystemClock.uptimeMillis()
        // The comparison is strict, so a click exactly debounceMillis after the previous one is
        // ignored. Starting from 0, the first click passes once uptime exceeds debounceMillis.
        if (currentTime - lastClickTime.getLastClickTime() > debounceMillis) {
            onClick()
        }
        // This is also stored for ignored clicks, so tapping steadily faster than debounceMillis
        // suppresses every tap after the first.
        lastClickTime.setLastClickTime(currentTime)
    }

    /**
     * Invokes the `handleClick` method when this instance is called as a function.
     *
     * This allows the class to be used like a function with no arguments.
     */
    override fun invoke() {
        handleClick()
    }

    // Extension functions for MutableLongState to provide explicit getter and setter
    private fun MutableLongState.getLastClickTime(): Long = this.longValue

    private fun MutableLongState.setLastClickTime(value: Long) {
        this.longValue = value
    }
}
