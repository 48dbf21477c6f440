// Stand-in for the push SDK's Firebase integration (not on Maven Central): hands a message that
// Firebase delivered to the SDK, which posts its notification and tells the app's push listeners,
// and keeps the device's push token. The notification, opened, tells the app's notification
// listener, as the SDK's own receiver does on a device.
package com.urbanairship.push.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.RemoteMessage
import com.urbanairship.Airship
import com.urbanairship.actions.ActionValue
import com.urbanairship.actions.DeepLinkAction
import com.urbanairship.push.NotificationInfo
import com.urbanairship.push.PushMessage
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

object AirshipFirebaseIntegration {

    /** The token Firebase last gave this install, null until it gave one. */
    @Volatile
    var pushToken: String? = null
        private set

    /** The SDK's default notification channel. */
    private const val CHANNEL = "com.urbanairship.default"
    private const val OPENED = "com.urbanairship.push.OPENED"

    /** The messages of the notifications posted, by notification id. */
    private val posted = ConcurrentHashMap<Int, PushMessage>()

    /** The application the receiver of opened notifications is registered with. */
    @Volatile
    private var receiverOf: Context? = null

    /** Tells the app's notification listener of the notification opened; when it leaves it, runs the message's deep link. */
    private val opened = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val message = posted[intent.getIntExtra("id", 0)] ?: return
            if (Airship.push.notificationListener?.onNotificationOpened(NotificationInfo(message)) != true) {
                message.getActions()[DeepLinkAction.names.first()]?.getString()?.let { Airship.deepLinkListener?.onDeepLink(it) }
            }
        }
    }

    /**
     * Turns the message's data into a push message (title, alert, the actions of its
     * "com.urbanairship.actions" JSON object and every key as its extras, as the SDK sends them),
     * posts its notification when it has an alert, and tells each push listener of it, on the
     * calling thread.
     */
    @JvmStatic
    fun processMessageSync(context: Context, message: RemoteMessage) {
        val data = message.data
        val extras = Bundle().apply { data.forEach { (key, value) -> putString(key, value) } }
        val actions = data["com.urbanairship.actions"]?.let { JSONObject(it) }
            ?.let { json -> json.keys().asSequence().associateWith { ActionValue(json.optString(it)) } }
        val pushMessage = PushMessage(
            title = data["com.urbanairship.title"],
            alert = data["com.urbanairship.push.ALERT"],
            actions = actions.orEmpty(),
            stylePayload = data["com.urbanairship.style"],
            extras = extras,
        )
        val shown = !pushMessage.getAlert().isNullOrEmpty()
        if (shown) post(context.applicationContext, pushMessage)
        Airship.push.pushListeners.toList().forEach { it.onPushReceived(pushMessage, shown) }
    }

    private fun post(context: Context, message: PushMessage) {
        val manager = context.getSystemService(NotificationManager::class.java)
        manager.createNotificationChannel(NotificationChannel(CHANNEL, "Notifications", NotificationManager.IMPORTANCE_DEFAULT))
        if (receiverOf !== context) ContextCompat.registerReceiver(context, opened, IntentFilter(OPENED), ContextCompat.RECEIVER_NOT_EXPORTED)
        receiverOf = context
        val id = posted.size + 1
        posted[id] = message
        val open = Intent(OPENED).setPackage(context.packageName).putExtra("id", id)
        manager.notify(id, NotificationCompat.Builder(context, CHANNEL)
            .setSmallIcon(context.applicationInfo.icon)
            .setContentTitle(message.getTitle())
            .setContentText(message.getAlert())
            .setAutoCancel(true)
            .setContentIntent(PendingIntent.getBroadcast(context, id, open, PendingIntent.FLAG_IMMUTABLE))
            .build())
        Airship.push.notificationListener?.onNotificationPosted(NotificationInfo(message))
    }

    @JvmStatic
    fun processNewToken(context: Context, token: String) {
        pushToken = token
    }
}
