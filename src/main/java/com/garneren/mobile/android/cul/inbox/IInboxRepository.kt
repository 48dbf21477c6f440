/*
 * Declares storage for inbox push notifications: suspend calls that save, update, delete and clear
 * them, plus flows that stream the list and the unread count.
 */
package com.garneren.mobile.android.cul.inbox

import com.garneren.mobile.android.cul.inbox.model.PushNotification
import kotlinx.coroutines.flow.Flow

interface IInboxRepository {
    suspend fun saveNotification(notification: PushNotification)
    suspend fun deleteNotification(notification: PushNotification)
    suspend fun updateNotification(notification: PushNotification)
    fun getNotifications(): Flow<List<PushNotification>>
    fun getUnreadCount(): Flow<Int>
    suspend fun clearNotifications()
}
