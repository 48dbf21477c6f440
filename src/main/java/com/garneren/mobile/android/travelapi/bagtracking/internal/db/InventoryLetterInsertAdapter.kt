/*
 * Saves InventoryLetter entities with INSERT OR REPLACE. bind fills four placeholders: id,
 * tagNumber, category and description.
 */
package com.garneren.mobile.android.travelapi.bagtracking.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.InventoryLetter

internal class InventoryLetterInsertAdapter() : EntityInsertAdapter<InventoryLetter>() {
    /**
     * nullif stores an id of 0 as NULL. Any row that conflicts on a unique key is replaced.
     */
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `InventoryLetter` (`id`,`tagNumber`,`category`,`description`) VALUES (nullif(?, 0),?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: InventoryLetter) {
        statement.bindLong(1, entity.id)
        // tagNumber is bound without a null check, while category and description below fall back
        // to bindNull when they are absent.
        statement.bindText(2, entity.tagNumber)
        val _tmpCategory: String? = entity.category
        if (_tmpCategory == null) {
            statement.bindNull(3)
        } else {
            statement.bindText(3, _tmpCategory)
        }
        val _tmpDescription: String? = entity.description
        if (_tmpDescription == null) {
            statement.bindNull(4)
        } else {
            statement.bindText(4, _tmpDescription)
        }
    }
}
