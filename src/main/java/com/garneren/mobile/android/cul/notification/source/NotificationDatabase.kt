/*
 * Declares the Room database holding the link and user subscription tables at schema version 2,
 * the version the registered migration upgrades to.
 */
package com.garneren.mobile.android.cul.notification.source

import androidx.room.Database
import androidx.room.RoomDatabase
import com.garneren.mobile.android.cul.notification.model.PushSubscriptionLinkInfo
import com.garneren.mobile.android.cul.notification.model.PushSubscriptionUserInfo

@Database(
    entities = [PushSubscriptionLinkInfo::class, PushSubscriptionUserInfo::class],
    version = 2
)
internal abstract class NotificationDatabase : RoomDatabase() {
    abstract fun getNotificationDao(): NotificationDao
}
