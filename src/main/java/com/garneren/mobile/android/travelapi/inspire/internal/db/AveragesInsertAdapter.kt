/*
 * Writes an Averages entity into the Averages table through Room's insert path. createQuery gives
 * the nine-column INSERT OR REPLACE statement, and bind fills each 1-based slot in column order.
 * Nullable Int values are widened to Long or bound as NULL, and the embedded Description is
 * flattened into three description_ columns.
 */
package com.garneren.mobile.android.travelapi.inspire.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.garneren.mobile.android.travelapi.inspire.entity.Averages
import com.garneren.mobile.android.travelapi.inspire.entity.Description

internal class AveragesInsertAdapter : EntityInsertAdapter<Averages>() {
    /**
     * Slot 4 goes through nullif, so an id of 0 is stored as NULL. A row hitting an existing key
     * replaces it.
     */
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `Averages` (`month`,`label`,`rainDaysPercentage`,`id`,`weatherId`,`temperature`," +
            "`description_code`,`description_label`,`description_description`) VALUES (?,?,?,nullif(?, 0),?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: Averages) {
        val unit: String? = entity.unit
        if (unit == null) {
            statement.bindNull(1)
        } else {
            statement.bindText(1, unit)
        }
        val label: String? = entity.label
        if (label == null) {
            statement.bindNull(2)
        } else {
            statement.bindText(2, label)
        }
        // SQLite integers are 64-bit, so Int? values are widened with toLong. For example, 35
        // binds as 35L, and null binds NULL.
        val score: Int? = entity.score
        if (score == null) {
            statement.bindNull(3)
        } else {
            statement.bindLong(3, score.toLong())
        }
        // averageId fills the nullif slot. Passing 0 yields NULL in the id column.
        statement.bindLong(4, entity.averageId)
        statement.bindLong(5, entity.total)
        val count: Int? = entity.count
        if (count == null) {
            statement.bindNull(6)
        } else {
            statement.bindLong(6, count.toLong())
        }
        // When description is null, all three description_ columns are nulled. Otherwise each of
        // its fields is bound or nulled on its own.
        val description: Description? = entity.description
        if (description != null) {
            val title: String? = description.title
            if (title == null) {
                statement.bindNull(7)
            } else {
                statement.bindText(7, title)
            }
            val summary: String? = description.summary
            if (summary == null) {
                statement.bindNull(8)
            } else {
                statement.bindText(8, summary)
            }
            val details: String? = description.details
            if (details == null) {
                statement.bindNull(9)
            } else {
                statement.bindText(9, details)
            }
        } else {
            statement.bindNull(7)
            statement.bindNull(8)
            statement.bindNull(9)
        }
    }
}
