/*
 * Holds shared executors: a disk executor that runs tasks one at a time in submission order, a
 * growing computation pool, and a main-thread executor.
 */
package com.garneren.mobile.android.travelapi.common.tools

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * Global executor pools for the whole application.
 */
object TravelApiExecutors {
    private val diskExecutor: Executor = Executors.newSingleThreadExecutor(NamedThreadFactory("Disk"))
    private val computationExecutor: Executor = Executors.newCachedThreadPool(NamedThreadFactory("Computation"))
    private val mainThreadExecutor: Executor = MainThreadExecutor()

    /**
     * Posts each command to the main looper's Handler, so the command runs on the UI thread.
     */
    private class MainThreadExecutor internal constructor() : Executor {
        private val handler = Handler(Looper.getMainLooper())
        override fun execute(command: Runnable) {
            handler.post(command)
        }
    }

    private class NamedThreadFactory internal constructor(private val name: String) : ThreadFactory {
        /**
         * Each factory keeps its own counter, so threads are named "TravelApi Disk-1", "TravelApi
         * Disk-2" and so on.
         */
        private val threadCounter = AtomicInteger(0)
        override fun newThread(r: Runnable): Thread {
            return Thread(r, "TravelApi $name-" + threadCounter.incrementAndGet())
        }
    }
}
