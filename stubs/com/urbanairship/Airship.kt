// Stand-in for the push/engagement SDK's entry point: only the attribute editing the app calls;
// the edits are kept in memory (no service behind it).
package com.urbanairship

class Airship private constructor() {

    /** The device channel whose attributes the app sets. */
    val channel = Channel()

    class Channel {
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

        fun shared(): Airship = instance
    }
}
