package com.garneren.mobile.android.common.util.dispatcher

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Every method has a default, so an implementation overrides only the dispatchers it needs to
 * replace.
 */
interface DispatcherProvider {
    // A provider that returns [CoroutineDispatcher] that dispatches on the main thread and will
    // execute immediately if called from the main thread.
    val mainImmediateDispatcher: CoroutineDispatcher get() = Dispatchers.Main.immediate

    // A provider that returns [CoroutineDispatcher] backed by the CPU shared background thread pool.
    val defaultDispatcher: CoroutineDispatcher get() = Dispatchers.Default

    // A provider that returns [CoroutineDispatcher] backed by a thread with the main goal of
    // processing IO and blocking operations.
    val ioDispatcher: CoroutineDispatcher get() = Dispatchers.IO
}
