// Stand-in for the Airship push/analytics SDK's entry class (no registry serves the SDK): only what
// the app calls. Events, attribute and tag edits, the contact and the tracked screen are kept in
// memory; nothing is sent anywhere.
package com.urbanairship

import com.urbanairship.analytics.CustomEvent

class Airship private constructor() {

    /** The events recorded so far, oldest first. */
    val recordedEvents: MutableList<CustomEvent> = mutableListOf()

    /** The device channel whose attributes the app sets. */
    val channel = Channel()

    /** The named user (contact) the channel belongs to. */
    val contact = Contact()

    /** Push settings. */
    val push = Push()

    /** Screen tracking. */
    val analytics = Analytics()

    fun recordEvent(event: CustomEvent) {
        synchronized(recordedEvents) { recordedEvents += event }
    }

    class Channel {
        /** The channel id the push service gives this install (made here, once per run). */
        val id: String? = java.util.UUID.randomUUID().toString()

        /** The attributes applied so far. */
        val attributes: MutableMap<String, String> = mutableMapOf()

        /** The tags applied so far. */
        val tags: MutableSet<String> = mutableSetOf()

        fun editAttributes(): AttributeEditor = AttributeEditor(attributes)

        fun editTags(): TagEditor = TagEditor(tags)
    }

    class Contact {
        /** The named-user id, or null while the contact is anonymous. */
        var namedUserId: String? = null
            private set

        /** The contact's attributes. */
        val attributes: MutableMap<String, String> = mutableMapOf()

        fun identify(id: String) {
            namedUserId = id
        }

        fun reset() {
            namedUserId = null
            attributes.clear()
        }

        fun editAttributes(): AttributeEditor = AttributeEditor(attributes)
    }

    class Push {
        var userNotificationsEnabled: Boolean = false

        /** Told when a notification is posted, opened or dismissed. */
        var notificationListener: com.urbanairship.push.NotificationListener? = null

        /** The listeners told of each push received (none arrive here). */
        val pushListeners: MutableList<com.urbanairship.push.PushListener> = mutableListOf()

        fun addPushListener(listener: com.urbanairship.push.PushListener) {
            pushListeners += listener
        }
    }

    class Analytics {
        /** The screen last tracked. */
        var currentScreen: String? = null
            private set

        fun trackScreen(screen: String?) {
            currentScreen = screen
        }
    }

    class AttributeEditor(private val target: MutableMap<String, String>) {
        private val pending = mutableMapOf<String, String?>()

        fun setAttribute(name: String, value: String): AttributeEditor = apply { pending[name] = value }

        fun setAttribute(name: String, value: Int): AttributeEditor = apply { pending[name] = value.toString() }

        fun setAttribute(name: String, value: java.util.Date): AttributeEditor = apply { pending[name] = value.time.toString() }

        fun removeAttribute(name: String): AttributeEditor = apply { pending[name] = null }

        fun apply() {
            pending.forEach { (name, value) -> if (value == null) target.remove(name) else target[name] = value }
        }
    }

    class TagEditor(private val target: MutableSet<String>) {
        private val added = mutableSetOf<String>()
        private val removed = mutableSetOf<String>()

        fun addTag(tag: String): TagEditor = apply { added += tag; removed -= tag }

        fun removeTag(tag: String): TagEditor = apply { removed += tag; added -= tag }

        fun apply() {
            target.addAll(added)
            target.removeAll(removed)
        }
    }

    companion object {
        private val instance = Airship()

        @JvmStatic
        fun shared(): Airship = instance

        val channel: Channel get() = instance.channel

        val contact: Contact get() = instance.contact

        val push: Push get() = instance.push

        val analytics: Analytics get() = instance.analytics

        /** Handles the deep links of messages and actions. */
        var deepLinkListener: com.urbanairship.actions.DeepLinkListener? = null
    }
}
