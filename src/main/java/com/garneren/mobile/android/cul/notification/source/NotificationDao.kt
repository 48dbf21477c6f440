/*
 * Declares the SQL used on the two notification tables: full reads of user rows, link reads by key
 * or by retry filter, replacing inserts and deletes.
 */
package com.garneren.mobile.android.cul.notification.source

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.garneren.mobile.android.cul.notification.model.PushSubscriptionLinkInfo
import com.garneren.mobile.android.cul.notification.model.PushSubscriptionUserInfo

@Dao
internal abstract class NotificationDao {

    @Query("SELECT * FROM PushSubscriptionUserInfo")
    abstract suspend fun getUserInfos(): List<PushSubscriptionUserInfo>

    /**
     * Keeps only rows with the given optIn whose last call failed and that have fewer than three
     * calls: callCount 2 is returned, 3 is not, and a row with callSuccess true never is.
     */
    @Query("SELECT * FROM PushSubscriptionLinkInfo WHERE optIn = ? AND callSuccess = 0 AND callCount < 3")
    abstract suspend fun getLinkInfos(optIn: Boolean): List<PushSubscriptionLinkInfo>

    @Query("SELECT * FROM PushSubscriptionLinkInfo WHERE link = ?")
    abstract suspend fun getLinkInfo(link: String): PushSubscriptionLinkInfo?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertLinkInfo(info: PushSubscriptionLinkInfo)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertUserInfo(info: PushSubscriptionUserInfo)

    @Query("DELETE FROM PushSubscriptionUserInfo")
    abstract suspend fun deleteUserInfos()

    @Query("DELETE FROM PushSubscriptionLinkInfo WHERE link = ?")
    abstract suspend fun deleteLinkInfo(link: String)
}
