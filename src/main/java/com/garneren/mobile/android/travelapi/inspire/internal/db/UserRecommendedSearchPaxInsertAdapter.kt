/*
 * Writes UserRecommendedSearchPax entities through a four-column INSERT OR REPLACE that bind fills
 * by position from one entity.
 */
package com.garneren.mobile.android.travelapi.inspire.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.garneren.mobile.android.travelapi.inspire.entity.recentsearches.UserRecommendedSearchPax

public class UserRecommendedSearchPaxInsertAdapter :
    EntityInsertAdapter<UserRecommendedSearchPax>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `UserRecommendedSearchPax` (`id`,`recommendedSearchId`,`type`,`count`) VALUES (nullif(?, 0),?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: UserRecommendedSearchPax) {
        // An id of 0 becomes NULL through nullif, so SQLite assigns the key; any other id replaces
        // the row with that id.
        statement.bindLong(1, entity.id)
        // recommendedSearchId is bound without nullif, so a value of 0 is stored as 0.
        statement.bindLong(2, entity.recommendedSearchId)
        val _tmpType = entity.type
        if (_tmpType == null) {
            statement.bindNull(3)
        } else {
            statement.bindText(3, _tmpType)
        }
        // count may be null and then binds NULL; otherwise it is widened to long, so 3 is stored
        // as 3.
        val _tmpCount = entity.count
        if (_tmpCount == null) {
            statement.bindNull(4)
        } else {
            statement.bindLong(4, _tmpCount.toLong())
        }
    }
}
