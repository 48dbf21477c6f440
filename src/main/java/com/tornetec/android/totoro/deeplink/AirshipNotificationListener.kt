package com.tornetec.android.totoro.deeplink

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.appsflyer.AppsFlyerLib
import com.urbanairship.push.NotificationActionButtonInfo
import com.urbanairship.push.NotificationInfo
import com.urbanairship.push.NotificationListener

/**
 * Listener to handle notification received events.
 */
class AirshipNotificationListener(private val context: Context) : NotificationListener {

    override fun onNotificationPosted(notificationInfo: NotificationInfo) {
    }

    override fun onNotificationBackgroundAction(notificationInfo: NotificationInfo, actionButtonInfo: NotificationActionButtonInfo) {
    }

    override fun onNotificationForegroundAction(notificationInfo: NotificationInfo, actionButtonInfo: NotificationActionButtonInfo): Boolean {
        // Return true or false to indicate if the
        // handling was completed or if the default handling behavior should be performed.
        return false
    }

    /**
     * An empty link string is treated like a missing one, so false is returned and the default
     * handling runs.
     */
    override fun onNotificationOpened(notificationInfo: NotificationInfo): Boolean {
        // Return true or false to indicate if the handling was completed
        // or if the default handling behavior should be performed.
        val deepLink = notificationInfo.message.getPushBundle().getString("appsflyer_push_notification_link")?.takeIf { it.isNotEmpty() }
        return if (deepLink != null) {
            // The link is registered with AppsFlyer before the activity starts, so it is already
            // set when the intent is handled.
            AppsFlyerLib.getInstance().setResolveDeepLinkURLs(deepLink)
            val deepLinkIntent = Intent(Intent.ACTION_VIEW)
            deepLinkIntent.data = Uri.parse(deepLink)
            // The stored context need not be an Activity, and Android requires this flag to start
            // an activity from other contexts.
            deepLinkIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(deepLinkIntent)
            true
        } else false
    }

    override fun onNotificationDismissed(notificationInfo: NotificationInfo) {

    }
}
