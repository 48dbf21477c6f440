/*
 * Binds a UserSearchResult to the three-column UserSearchResult insert Room runs for each entity.
 * Slots follow the column-list order.
 */
package com.garneren.mobile.android.travelapi.inspire.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.garneren.mobile.android.travelapi.inspire.entity.recentsearches.UserSearchResult

internal class UserSearchResultInsertAdapter : EntityInsertAdapter<UserSearchResult>() {
    /**
     * nullif(?, 0) turns id 0 into NULL. INSERT OR REPLACE swaps out a row with the same key.
     */
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `UserSearchResult` (`id`,`market`,`downloadDate`) VALUES (nullif(?, 0),?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: UserSearchResult) {
        // id fills the nullif slot, so 0 is stored as NULL and any other value as given.
        statement.bindLong(1, entity.id)
        val label: String? = entity.label
        if (label == null) {
            statement.bindNull(2)
        } else {
            statement.bindText(2, label)
        }
        statement.bindLong(3, entity.timestamp)
    }
}
