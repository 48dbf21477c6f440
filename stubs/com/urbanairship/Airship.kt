// Stand-in for the Airship push/analytics SDK's entry class (no registry serves the SDK): only what
// the app calls. Events and attribute edits are kept in memory; nothing is sent anywhere.
package com.urbanairship

import com.urbanairship.analytics.CustomEvent

class Airship private constructor() {

    /** The events recorded so far, oldest first. */
    val recordedEvents: MutableList<CustomEvent> = mutableListOf()

    /** The device channel whose attributes the app sets. */
    val channel = Channel()

    fun recordEvent(event: CustomEvent) {
        synchronized(recordedEvents) { recordedEvents += event }
    }

    class Channel {
        /** The channel id the push service gives this install (made here, once per run). */
        val id: String? = java.util.UUID.randomUUID().toString()

        /** The attributes applied so far. */
        val attributes: MutableMap<String, String> = mutableMapOf()

        fun editAttributes(): AttributeEditor = AttributeEditor(this)
    }

    class AttributeEditor(private val channel: Channel) {
        private val pending = mutableMapOf<String, String>()

        fun setAttribute(name: String, value: String): AttributeEditor = apply { pending[name] = value }

        fun apply() {
            channel.attributes.putAll(pending)
        }
    }

    companion object {
        private val instance = Airship()

        @JvmStatic
        fun shared(): Airship = instance
    }
}
