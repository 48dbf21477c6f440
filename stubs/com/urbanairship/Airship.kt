// Stand-in for the Airship push/analytics SDK's entry class (no registry serves the SDK): only what
// the app calls. Events are kept in memory; nothing is sent anywhere.
package com.urbanairship

import com.urbanairship.analytics.CustomEvent

class Airship private constructor() {

    /** The events recorded so far, oldest first. */
    val recordedEvents: MutableList<CustomEvent> = mutableListOf()

    fun recordEvent(event: CustomEvent) {
        synchronized(recordedEvents) { recordedEvents += event }
    }

    companion object {
        private val instance = Airship()

        @JvmStatic
        fun shared(): Airship = instance
    }
}
