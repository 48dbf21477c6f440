package com.tornetec.android.totoro.util.helpers

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.media.AudioAttributes
import android.net.Uri
import androidx.core.app.NotificationCompat
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.gomobile.klm.R

object TotoroNotificationHelper {

    /**
     * Must run before showNotification, which posts to "app_channel_general". On Android 8 and
     * later, a notification sent to a channel that does not exist is dropped.
     */
    fun createNotificationChannels(context: Context) {
        val audioAttributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
            .build()
        // Both channels share this sound. A channel's sound cannot be changed once the channel
        // exists, so changing it needs new channel ids.
        val soundUri = Uri.parse("android.resource://${context.packageName}/Raw/2131886085")

        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Create the general channel
        val directNotificationChannel = NotificationChannel(
            "app_channel_general",
            context.resources.getString(R.string.notif_general_name),
            NotificationManager.IMPORTANCE_DEFAULT
        ).apply {
            description =
                context.resources.getString(R.string.notif_general_description)
            setShowBadge(true)
            // Public visibility shows the full notification content on the lock screen.
            lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            setSound(soundUri, audioAttributes)
        }
        notificationManager.createNotificationChannel(directNotificationChannel)

        // Create the operational channel
        val importantNotificationChannel = NotificationChannel(
            "app_channel_operational",
            context.resources.getString(R.string.notif_operational_name),
            NotificationManager.IMPORTANCE_HIGH
        ).apply {
            description =
                context.resources.getString(R.string.notif_operational_description)
            setShowBadge(true)
            lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            setSound(soundUri, audioAttributes)
        }
        notificationManager.createNotificationChannel(importantNotificationChannel)
    }

    /**
     * Display a notification with a given title and content.
     *
     * @param id          an identifier for the notification
     * @param title       title of the notification
     * @param contentText content to display (single line)
     * @param bigText     content to display (when putting the notification it can display a bigger content)
     */
    fun showNotification(
        context: Context,
        id: Int,
        title: String?,
        subText: String?,
        contentText: String?,
        bigText: String?,
        pendingIntent: PendingIntent?
    ) {
        // The channel id is fixed here, so every notification uses the general channel's
        // importance and sound.
        val mBuilder = NotificationCompat.Builder(context, "app_channel_general")
            .setPriority(1)
            .setCategory("event")
            .setContentTitle(title)
            .setContentText(contentText) // Content displayed in notification banner and when on notif center (single line)
            .setSmallIcon(R.drawable.notification)
            .setAutoCancel(true)
        // Subtext and big text are applied only when they are non-null and non-empty.
        if (subText.isNotNullOrEmpty()) {
            mBuilder.setSubText(subText)
        }
        if (bigText.isNotNullOrEmpty()) {
            mBuilder.setStyle(
                NotificationCompat.BigTextStyle()
                    .bigText(bigText) // Content displayed when notification on notif center (multi lines)
            )
        }

        pendingIntent?.let { mBuilder.setContentIntent(it) }

        val notification = mBuilder.build()

        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Posting again with the same id replaces the earlier notification instead of adding
        // another.
        notificationManager.notify(id, notification)
    }
}
