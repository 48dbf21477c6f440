package com.garneren.mobile.android.cul.inbox

import com.garneren.mobile.android.cul.inbox.model.PushNotification
import com.garneren.mobile.android.cul.inbox.model.PushNotificationEntity
import com.garneren.mobile.android.cul.inbox.model.isOlderThanTwoWeeks
import com.garneren.mobile.android.cul.inbox.source.PushNotificationDatabase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * The inbox of received push notifications, kept in [pushNotificationDatabase].
 */
class InboxRepository(
    pushNotificationDatabase: PushNotificationDatabase
) : IInboxRepository {

    private val dao = pushNotificationDatabase.getPushNotificationDao()

    /** A new notification (id 0, as a received push makes it) is added; a kept one (marked read) is written over. */
    override suspend fun saveNotification(notification: PushNotification) {
        val entity = PushNotificationEntity.fromPushNotification(notification)
        if (notification.id == 0) dao.insertPushNotification(entity) else dao.updatePushNotification(entity)
    }

    override suspend fun deleteNotification(notification: PushNotification) {
        dao.deletePushNotification(PushNotificationEntity.fromPushNotification(notification))
    }

    override suspend fun updateNotification(notification: PushNotification) {
        dao.updatePushNotification(PushNotificationEntity.fromPushNotification(notification))
    }

    override fun getNotifications(): Flow<List<PushNotification>> =
        dao.getAllPushNotifications().map { entities -> entities.map { it.toPushNotification() } }

    override fun getUnreadCount(): Flow<Int> = dao.getUnreadCount()

    /** Clears out the notifications received more than two weeks ago (or at a time that can't be read). */
    override suspend fun clearNotifications() {
        dao.getAllPushNotifications().first().filter { it.isOlderThanTwoWeeks() }.forEach { dao.deletePushNotification(it) }
    }
}
