/*
 * Inserts or replaces one ResEarnQuoteDetail row per call, with bind filling the four placeholders
 * of createQuery's statement in column order.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.garneren.mobile.android.travelapi.reservation.entity.ResEarnQuoteDetail

internal class ResEarnQuoteDetailInsertAdapter : EntityInsertAdapter<ResEarnQuoteDetail>() {
    /**
     * nullif(?, 0) maps a detailId of 0 to NULL so the database can choose the key.
     */
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `ResEarnQuoteDetail` (`id`,`miles`,`productCategory`,`membershipId`) VALUES (nullif(?, 0),?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: ResEarnQuoteDetail) {
        statement.bindLong(1, entity.detailId)
        statement.bindLong(2, entity.quoteId)
        // Only description may be null, and in that case it binds NULL into productCategory.
        val _tmpdescription: String? = entity.description
        if (_tmpdescription == null) {
            statement.bindNull(3)
        } else {
            statement.bindText(3, _tmpdescription)
        }
        statement.bindLong(4, entity.pointsValue)
    }
}
