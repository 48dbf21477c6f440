package com.garneren.mobile.android.common.util.dispatcher

// A provider that returns default [CoroutineDispatcher] implementations.
class DefaultDispatcherProvider : DispatcherProvider
