// Stand-in for the Airship SDK's custom analytics event (no registry serves the SDK): a named event,
// built as the app builds it.
package com.urbanairship.analytics

class CustomEvent private constructor(val eventName: String) {

    class Builder(private val eventName: String) {
        fun build(): CustomEvent = CustomEvent(eventName)
    }
}
