/*
 * Binds a Recommendation to the seven-column Recommendation insert that Room prepares once and
 * rebinds per entity. Slots follow the column-list order, with nullable strings bound as NULL when
 * absent.
 */
package com.garneren.mobile.android.travelapi.inspire.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.garneren.mobile.android.travelapi.inspire.entity.recommendeddestination.Recommendation

internal class RecommendationInsertAdapter : EntityInsertAdapter<Recommendation>() {
    /**
     * nullif(?, 0) makes id 0 NULL in the table. INSERT OR REPLACE replaces a row with the same
     * key.
     */
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `Recommendation` (`id`,`iataCode`,`originLabel`,`isActive`,`downloadDate`,`originType`," +
            "`marketCode`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: Recommendation) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.iataCode)
        val originLabel: String? = entity.originLabel
        if (originLabel == null) {
            statement.bindNull(3)
        } else {
            statement.bindText(3, originLabel)
        }
        // The non-null Boolean is always stored as 1 or 0, never NULL.
        val _tmp: Int = if (entity.isActive) 1 else 0
        statement.bindLong(4, _tmp.toLong())
        // downloadDate is a non-null Long and is bound as is.
        statement.bindLong(5, entity.downloadDate)
        val originType: String? = entity.originType
        if (originType == null) {
            statement.bindNull(6)
        } else {
            statement.bindText(6, originType)
        }
        val marketCode: String? = entity.marketCode
        if (marketCode == null) {
            statement.bindNull(7)
        } else {
            statement.bindText(7, marketCode)
        }
    }
}
