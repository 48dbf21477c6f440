// Stand-in for the push SDK's Firebase integration (not on Maven Central): hands a message that
// Firebase delivered to the SDK, which tells the app's push listeners, and keeps the device's push
// token. No notification is posted here.
package com.urbanairship.push.fcm

import android.content.Context
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import com.urbanairship.Airship
import com.urbanairship.push.PushMessage

object AirshipFirebaseIntegration {

    /** The token Firebase last gave this install, null until it gave one. */
    @Volatile
    var pushToken: String? = null
        private set

    /**
     * Turns the message's data into a push message (title, alert and every key as its extras, as
     * the SDK sends them) and tells each push listener of it, on the calling thread.
     */
    @JvmStatic
    fun processMessageSync(context: Context, message: RemoteMessage) {
        val data = message.data
        val extras = Bundle().apply { data.forEach { (key, value) -> putString(key, value) } }
        val pushMessage = PushMessage(
            title = data["com.urbanairship.title"],
            alert = data["com.urbanairship.push.ALERT"],
            stylePayload = data["com.urbanairship.style"],
            extras = extras,
        )
        Airship.push.pushListeners.toList().forEach { it.onPushReceived(pushMessage, false) }
    }

    @JvmStatic
    fun processNewToken(context: Context, token: String) {
        pushToken = token
    }
}
