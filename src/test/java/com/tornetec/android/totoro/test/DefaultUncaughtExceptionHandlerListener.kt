package com.tornetec.android.totoro.test

import org.junit.runner.Description
import org.junit.runner.notification.RunListener

/**
 * An Android process always has a default uncaught-exception handler; the test JVM has none. Crashlytics
 * (started by the tests that set up Firebase) ends the whole JVM with System.exit when a background thread
 * throws and there is no default handler, so this gives the test JVM one that prints the exception, as the
 * JVM does without one. Registered for surefire in pom.xml.
 */
class DefaultUncaughtExceptionHandlerListener : RunListener() {
    override fun testRunStarted(description: Description?) {
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler { thread, error ->
                System.err.print("Exception in thread \"${thread.name}\" ")
                error.printStackTrace()
            }
        }
    }
}
