/*
 * Room row that mirrors PushNotification field for field, with id as the primary key.
 * toPushNotification and fromPushNotification copy all eight fields in each direction, so a field
 * added to either class must be added to both conversions or it is silently dropped.
 */
package com.garneren.mobile.android.cul.inbox.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class PushNotificationEntity(
    @PrimaryKey val id: Int = 0,
    val title: String? = null,
    val content: String? = null,
    val receiveTime: String? = null,
    val richPushUrl: String? = null,
    val imageUrl: String? = null,
    val buttonActionStr: String? = null,
    val isRead: Boolean = false
) {
    /**
     * Copies every field as stored and applies no defaults, so nulls read from the database stay
     * null.
     */
    fun toPushNotification() = PushNotification(
        id = id,
        title = title,
        content = content,
        receiveTime = receiveTime,
        richPushUrl = richPushUrl,
        imageUrl = imageUrl,
        buttonActionStr = buttonActionStr,
        isRead = isRead
    )

    companion object {
        fun fromPushNotification(notification: PushNotification) = PushNotificationEntity(
            id = notification.id,
            title = notification.title,
            content = notification.content,
            receiveTime = notification.receiveTime,
            richPushUrl = notification.richPushUrl,
            imageUrl = notification.imageUrl,
            buttonActionStr = notification.buttonActionStr,
            isRead = notification.isRead
        )
    }
}
