package com.tornetec.android.totoro.test

import android.os.Looper
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [done] holds (about 20 s at most), as the device's main thread would meanwhile. */
fun await(what: () -> String = { "" }, done: () -> Boolean) {
    var waited = 0
    while (!done() && waited++ < 400) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(50)
    }
    assertTrue("timed out: ${what()}", done())
}

/** Runs the main looper until [done] holds for what [read] gives, as [await] does, and gives that. */
fun <T> awaitValue(what: () -> String = { "" }, read: () -> T, done: (T) -> Boolean): T {
    await(what) { done(read()) }
    return read()
}
