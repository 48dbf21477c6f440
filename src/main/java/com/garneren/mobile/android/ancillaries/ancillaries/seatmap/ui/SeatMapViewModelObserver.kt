/*
 * Adapts a function into a LiveData Observer that is called with each changed value.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui

import androidx.lifecycle.Observer

internal class SeatMapViewModelObserver(private val function: (Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        function(value)
    }

    /**
     * Equality and hashCode both follow the wrapped function, so two wrappers of the same function
     * compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other is SeatMapViewModelObserver) {
            return function == other.function
        }
        return false
    }

    override fun hashCode(): Int = function.hashCode()
}
