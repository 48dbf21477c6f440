package com.tornetec.android.totoro.util.extensions

import android.annotation.SuppressLint
import com.garneren.mobile.android.common.util.constant.AirshipCustomEvent
import com.urbanairship.Airship
import com.urbanairship.analytics.CustomEvent

/**
 * Sends a custom event to Airship.
 * This method is used to send custom events to Airship for analytics and tracking purposes.
 * @param event The custom event to be sent.
 */
@SuppressLint("RestrictedApi")
fun sendCustomEvent(event: AirshipCustomEvent) {
    // Only event.eventName goes into the builder; nothing else from the event is attached before
    // it is handed over.
    Airship.shared().recordEvent(CustomEvent.Builder(event.eventName).build())
}
