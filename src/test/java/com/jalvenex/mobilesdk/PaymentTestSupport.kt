package com.jalvenex.mobilesdk

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [done] or a few seconds have passed (network answers arrive there). */
fun awaitMain(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
        Thread.sleep(10)
    }
}
