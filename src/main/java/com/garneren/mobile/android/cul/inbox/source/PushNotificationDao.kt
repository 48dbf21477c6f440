/*
 * Room access to stored push notifications: both queries return Flows that emit again after the
 * table changes, while insert, update and delete are suspend calls.
 */
package com.garneren.mobile.android.cul.inbox.source

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.garneren.mobile.android.cul.inbox.model.PushNotificationEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface PushNotificationDao {
    @Query("SELECT * FROM PushNotificationEntity ORDER BY receiveTime DESC")
    fun getAllPushNotifications(): Flow<List<PushNotificationEntity>>

    @Insert
    suspend fun insertPushNotification(pushNotification: PushNotificationEntity)

    @Update
    suspend fun updatePushNotification(pushNotification: PushNotificationEntity)

    @Delete
    suspend fun deletePushNotification(pushNotification: PushNotificationEntity)

    /**
     * Counts rows whose isRead is stored as 0, that is false, since the column is an INTEGER NOT
     * NULL.
     */
    @Query("SELECT COUNT(*) FROM PushNotificationEntity WHERE isRead = 0")
    fun getUnreadCount(): Flow<Int>
}
