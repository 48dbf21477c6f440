/*
 * Writes RecoveryBagFeatures entities with INSERT OR REPLACE, binding two numeric columns: id and
 * refreshDate.
 */
package com.garneren.mobile.android.travelapi.bagtracking.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.RecoveryBagFeatures

internal class RecoveryBagFeaturesInsertAdapter() : EntityInsertAdapter<RecoveryBagFeatures>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `RecoveryBagFeatures` (`id`,`refreshDate`) VALUES (?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: RecoveryBagFeatures) {
        // Unlike most of the other adapters here, id is not wrapped in nullif, so an id of 0 is
        // written as the value 0.
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.refreshDate)
    }
}
