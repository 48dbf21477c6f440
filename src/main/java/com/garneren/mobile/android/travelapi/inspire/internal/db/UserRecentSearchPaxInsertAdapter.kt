/*
 * Saves UserRecentSearchPax entities through a four-column INSERT OR REPLACE that bind fills by
 * position from one entity.
 */
package com.garneren.mobile.android.travelapi.inspire.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.garneren.mobile.android.travelapi.inspire.entity.recentsearches.UserRecentSearchPax

public class UserRecentSearchPaxInsertAdapter :
    EntityInsertAdapter<UserRecentSearchPax>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `UserRecentSearchPax` (`id`,`recentSearchId`,`type`,`count`) VALUES (nullif(?, 0),?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: UserRecentSearchPax) {
        // paxId 0 becomes NULL through nullif, so SQLite assigns the key; a non-zero paxId
        // replaces that row.
        statement.bindLong(1, entity.paxId)
        // recentSearchId is bound as is, without nullif, so a value of 0 is stored as 0.
        statement.bindLong(2, entity.recentSearchId)
        val _tmpType = entity.type
        if (_tmpType == null) {
            statement.bindNull(3)
        } else {
            statement.bindText(3, _tmpType)
        }
        // count is a nullable number: null binds NULL, otherwise it is widened to long, so 2 is
        // stored as 2.
        val _tmpCount = entity.count
        if (_tmpCount == null) {
            statement.bindNull(4)
        } else {
            statement.bindLong(4, _tmpCount.toLong())
        }
    }
}
