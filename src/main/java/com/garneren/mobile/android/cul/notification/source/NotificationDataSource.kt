/*
 * Opens the notification database file through Room and forwards each call to its DAO. getUserInfo
 * narrows the user table to its first row, or null when it is empty; the other methods return the
 * DAO results unchanged.
 */
package com.garneren.mobile.android.cul.notification.source

import android.content.Context
import androidx.room.Room
import com.garneren.mobile.android.cul.notification.model.PushSubscriptionLinkInfo
import com.garneren.mobile.android.cul.notification.model.PushSubscriptionUserInfo

internal class NotificationDataSource constructor(context: Context) {

    /**
     * Built once per instance with the version 1 to 2 migration registered, so an existing version
     * 1 file is upgraded instead of failing to open; main-thread queries are allowed.
     */
    private val database: NotificationDatabase =
        Room.databaseBuilder(
            context,
            NotificationDatabase::class.java,
            "database-notif"
        )
            .addMigrations(getMigration())
            .allowMainThreadQueries()
            .build()

    suspend fun getLinkInfo(link: String) = database.getNotificationDao().getLinkInfo(link)

    suspend fun getUserInfo() = database.getNotificationDao().getUserInfos().firstOrNull()

    suspend fun getLinkInfos(optIn: Boolean) = database.getNotificationDao().getLinkInfos(optIn)

    suspend fun deleteLinkInfo(link: String) = database.getNotificationDao().deleteLinkInfo(link)

    suspend fun deleteUserInfos() = database.getNotificationDao().deleteUserInfos()

    suspend fun insertLinkInfo(info: PushSubscriptionLinkInfo) = database.getNotificationDao().insertLinkInfo(info)

    suspend fun insertUserInfo(info: PushSubscriptionUserInfo) = database.getNotificationDao().insertUserInfo(info)

}
