/*
 * Deletes TrackMyBag rows, one per entity, matching on the id column. Only a DELETE is issued
 * here.
 */
package com.garneren.mobile.android.travelapi.bagtracking.internal.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

import com.garneren.mobile.android.travelapi.bagtracking.entity.TrackMyBag

internal class TrackMyBagDeleteOrUpdateAdapter() : EntityDeleteOrUpdateAdapter<TrackMyBag>() {
    protected override fun createQuery(): String =
        "DELETE FROM `TrackMyBag` WHERE `id` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: TrackMyBag) {
        // Only the id is read, so the entity's other fields have no effect on which row is
        // removed.
        statement.bindLong(1, entity.id)
    }
}
