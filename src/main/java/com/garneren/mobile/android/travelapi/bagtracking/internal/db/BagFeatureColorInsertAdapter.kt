/*
 * Saves BagFeatureColor entities with a single INSERT OR REPLACE statement. The base adapter
 * prepares the SQL from createQuery and then calls bind, which fills the three placeholders from
 * one entity in the order the columns are listed.
 */
package com.garneren.mobile.android.travelapi.bagtracking.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.BagFeatureColor

internal class BagFeatureColorInsertAdapter() : EntityInsertAdapter<BagFeatureColor>() {
    /**
     * nullif turns a bound id of 0 into NULL, so id 0 is written as NULL while id 7 is written as
     * 7. A row that conflicts on a unique key replaces the existing row.
     */
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `BagFeatureColor` (`id`,`code`,`translatedName`) VALUES (nullif(?, 0),?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: BagFeatureColor) {
        statement.bindLong(1, entity.id)
        val _tmpCode: String? = entity.code
        // A null code is bound explicitly as NULL because bindText takes a non-null string.
        if (_tmpCode == null) {
            statement.bindNull(2)
        } else {
            statement.bindText(2, _tmpCode)
        }
        val _tmpTranslatedName: String? = entity.translatedName
        if (_tmpTranslatedName == null) {
            statement.bindNull(3)
        } else {
            statement.bindText(3, _tmpTranslatedName)
        }
    }
}
