/*
 * Maps each DestinationOtherVideoContent entity onto an insert-or-replace row of its table, with
 * createQuery giving the SQL and bind filling its five placeholders in column order.
 */
package com.garneren.mobile.android.travelapi.inspire.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.garneren.mobile.android.travelapi.inspire.entity.DestinationOtherVideoContent

public class DestinationOtherVideoContentInsertAdapter :
    EntityInsertAdapter<DestinationOtherVideoContent>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `DestinationOtherVideoContent` (`id`,`destinationId`,`destinationCityCode`,`url`,`videoTopic`) VALUES (nullif(?, 0),?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: DestinationOtherVideoContent) {
        // A rowId of 0 becomes NULL through nullif, so a new row is added rather than one keyed 0.
        statement.bindLong(1, entity.rowId)
        statement.bindLong(2, entity.pictureId)
        statement.bindText(3, entity.destinationCityCode)
        // Placeholder 4 is the url column and takes title, and placeholder 5, videoTopic, takes
        // url; either binds NULL when the entity value is absent.
        val _tmpTitle = entity.title
        if (_tmpTitle == null) {
            statement.bindNull(4)
        } else {
            statement.bindText(4, _tmpTitle)
        }
        val _tmpUrl = entity.url
        if (_tmpUrl == null) {
            statement.bindNull(5)
        } else {
            statement.bindText(5, _tmpUrl)
        }
    }
}
