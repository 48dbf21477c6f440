/*
 * Wraps a dedicated single-thread executor as a coroutine dispatcher, so each coroutine dispatched
 * on it runs on that one thread, and lets close shut the executor down.
 */
package com.apollographql.apollo.internal

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import java.io.Closeable
import java.util.concurrent.Executors

class CloseableSingleThreadDispatcher : Closeable {
    private var closed = false
    private val _dispatcher: ExecutorCoroutineDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    val dispatcher: CoroutineDispatcher
        get() = _dispatcher

    override fun close() {
        // A later close call returns here without touching the executor again.
        if (closed)
            return

        _dispatcher.close()
        closed = true

    }

}
