/*
 * Saves FMBPaxBase entities into the FMBPax table with INSERT OR REPLACE, binding five values in
 * createQuery's column order.
 */
package com.garneren.mobile.android.travelapi.bagtracking.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.garneren.mobile.android.travelapi.bagtracking.entity.FMBPaxBase

internal class FMBPaxInsertAdapter() : EntityInsertAdapter<FMBPaxBase>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `FMBPax` (`paxId`,`firstName`,`lastName`,`id`,`dataId`) VALUES (?,?,?,nullif(?, 0),?)"

    protected override fun bind(statement: SQLiteStatement, entity: FMBPaxBase) {
        // Every value here is bound directly, with no null fallback.
        statement.bindLong(1, entity.paxId)
        statement.bindText(2, entity.firstName)
        statement.bindText(3, entity.lastName)
        // Placeholder 4 is the id, wrapped in nullif, so an id of 0 arrives as NULL. paxId and
        // dataId are inserted unchanged.
        statement.bindLong(4, entity.id)
        statement.bindLong(5, entity.dataId)
    }
}
