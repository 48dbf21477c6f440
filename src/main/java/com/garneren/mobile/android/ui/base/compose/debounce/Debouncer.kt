/*
 * Declares the Debouncer type, empty apart from its empty companion object.
 */
package com.garneren.mobile.android.ui.base.compose.debounce

/**
 * Debouncer interface.
 */
public interface Debouncer {
    public companion object
}
