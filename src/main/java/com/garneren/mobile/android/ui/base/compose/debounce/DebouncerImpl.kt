package com.garneren.mobile.android.ui.base.compose.debounce

/**
 * Default implementation for [Debouncer]
 */
private class DebouncerImpl : Debouncer
