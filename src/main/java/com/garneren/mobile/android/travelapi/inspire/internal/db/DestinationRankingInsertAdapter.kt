/*
 * Binds a DestinationRanking to the six-column DestinationRanking insert Room runs for each
 * entity. Slots are filled in column-list order.
 */
package com.garneren.mobile.android.travelapi.inspire.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.garneren.mobile.android.travelapi.inspire.entity.DestinationRanking

internal class DestinationRankingInsertAdapter : EntityInsertAdapter<DestinationRanking>() {
    /**
     * nullif(?, 0) stores id 0 as NULL, and INSERT OR REPLACE swaps out any row with a clashing
     * key.
     */
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `DestinationRanking` (`id`,`destinationId`,`destinationCityCode`,`code`,`label`,`value`) VALUES (nullif(?, 0),?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: DestinationRanking) {
        statement.bindLong(1, entity.rowId)
        statement.bindLong(2, entity.pictureId)
        statement.bindText(3, entity.destinationCityCode)
        val title: String? = entity.title
        if (title == null) {
            statement.bindNull(4)
        } else {
            statement.bindText(4, title)
        }
        val subtitle: String? = entity.subtitle
        if (subtitle == null) {
            statement.bindNull(5)
        } else {
            statement.bindText(5, subtitle)
        }
        // A null rank binds NULL. Otherwise the Int is widened to Long, so a rank of 3 binds 3L.
        val rank: Int? = entity.rank
        if (rank == null) {
            statement.bindNull(6)
        } else {
            statement.bindLong(6, rank.toLong())
        }
    }
}
