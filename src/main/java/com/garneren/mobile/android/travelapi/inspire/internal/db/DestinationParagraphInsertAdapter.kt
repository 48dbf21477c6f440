/*
 * Turns each DestinationParagraph entity into an insert-or-replace row: createQuery gives the
 * five-column SQL and bind fills it by position.
 */
package com.garneren.mobile.android.travelapi.inspire.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.garneren.mobile.android.travelapi.inspire.entity.DestinationParagraph

public class DestinationParagraphInsertAdapter :
    EntityInsertAdapter<DestinationParagraph>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `DestinationParagraph` (`id`,`destinationId`,`destinationCityCode`,`text`,`title`) VALUES (nullif(?, 0),?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: DestinationParagraph) {
        // rowId 0 becomes NULL through nullif, so the database picks the key; any other value
        // replaces the row with that id.
        statement.bindLong(1, entity.rowId)
        statement.bindLong(2, entity.pictureId)
        statement.bindText(3, entity.destinationCityCode)
        // heading fills placeholder 4, the text column, and text fills placeholder 5, the title
        // column; each binds NULL when absent.
        val _tmpHeading = entity.heading
        if (_tmpHeading == null) {
            statement.bindNull(4)
        } else {
            statement.bindText(4, _tmpHeading)
        }
        val _tmpText = entity.text
        if (_tmpText == null) {
            statement.bindNull(5)
        } else {
            statement.bindText(5, _tmpText)
        }
    }
}
