/*
 * Persists ResEmd products. Room compiles the INSERT OR REPLACE from createQuery and calls bind
 * for each entity, matching its five placeholders by position.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.garneren.mobile.android.travelapi.reservation.entity.products.ResEmd

internal class ResEmdInsertAdapter : EntityInsertAdapter<ResEmd>() {
    /**
     * An emdId of 0 is turned into NULL so SQLite can generate the id, and a matching existing row
     * is replaced.
     */
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `ResEmd` (`id`,`number`,`totalFareAmount`,`totalFareCurrency`,`ancillaryProductId`) VALUES (nullif(?, 0),?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: ResEmd) {
        statement.bindLong(1, entity.emdId)
        val _tmpnumber: String? = entity.number
        if (_tmpnumber == null) {
            statement.bindNull(2)
        } else {
            statement.bindText(2, _tmpnumber)
        }
        // The nullable amount is bound as a REAL through bindDouble, or as NULL when absent, so a
        // missing fare is not stored as 0.0.
        val _tmptotalFareAmount: Double? = entity.totalFareAmount
        if (_tmptotalFareAmount == null) {
            statement.bindNull(3)
        } else {
            statement.bindDouble(3, _tmptotalFareAmount)
        }
        val _tmptotalFareCurrency: String? = entity.totalFareCurrency
        if (_tmptotalFareCurrency == null) {
            statement.bindNull(4)
        } else {
            statement.bindText(4, _tmptotalFareCurrency)
        }
        // ancillaryProductId is non-null and is always bound, at the fifth placeholder.
        statement.bindLong(5, entity.ancillaryProductId)
    }
}
