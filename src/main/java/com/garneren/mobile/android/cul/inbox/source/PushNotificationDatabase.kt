/*
 * Declares the Room database at schema version 1, holding only the push-notification table and
 * handing out its DAO.
 */
package com.garneren.mobile.android.cul.inbox.source

import androidx.room.Database
import androidx.room.RoomDatabase
import com.garneren.mobile.android.cul.inbox.model.PushNotificationEntity

@Database(
    entities = [PushNotificationEntity::class],
    version = 1
)
abstract class PushNotificationDatabase : RoomDatabase() {
    abstract fun getPushNotificationDao(): PushNotificationDao
}
