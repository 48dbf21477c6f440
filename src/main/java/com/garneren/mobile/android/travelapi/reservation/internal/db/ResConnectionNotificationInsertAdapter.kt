/*
 * Writes one ResConnectionNotification row per call. Room takes the SQL from createQuery and
 * compiles it, then calls bind to fill its seventeen placeholders by 1-based position. The order
 * of the bind calls must therefore match the column list in the query string.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.garneren.mobile.android.travelapi.reservation.entity.ResConnectionNotification

internal class ResConnectionNotificationInsertAdapter : EntityInsertAdapter<ResConnectionNotification>() {
    /**
     * INSERT OR REPLACE deletes any existing row that clashes on a key or unique constraint and
     * writes the new one, so saving the same id again overwrites it. nullif(?, 0) turns an id of 0
     * into NULL, which lets SQLite allocate the key when id is an INTEGER PRIMARY KEY.
     */
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `ResConnectionNotification` (`id`,`connectionId`,`code`,`name`,`type`,`text`,`showLinkText`,`showRebookLink`,`showRebookLinkText`,`bookingCode`,`lastName`,`linkHref`,`linkRequestType`,`airlineCode`,`operatingFlightNumber`,`sscopRebookLink`,`guidedDisruptionFlow`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: ResConnectionNotification) {
        // Index 1 is the id, and indexes 2 to 17 follow the query's column order, so
        // entity.sequence lands in connectionId and entity.airlineCode in code.
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.sequence)
        statement.bindText(3, entity.airlineCode)
        statement.bindText(4, entity.flightNumber)
        statement.bindText(5, entity.subject)
        statement.bindText(6, entity.title)
        statement.bindText(7, entity.body)
        // SQLite has no boolean type, so the flag is stored as an integer: true binds 1 and false
        // binds 0 into showRebookLink.
        val _tmp: Int = if (entity.isCancelled) 1 else 0
        statement.bindLong(8, _tmp.toLong())
        statement.bindText(9, entity.origin)
        statement.bindText(10, entity.destination)
        statement.bindText(11, entity.category)
        // From index 12 on, the fields are nullable. bindText takes a non-null String, so each
        // value is read into a local and checked, and a null is bound with bindNull to leave the
        // column NULL.
        val _tmpstartDate: String? = entity.startDate
        if (_tmpstartDate == null) {
            statement.bindNull(12)
        } else {
            statement.bindText(12, _tmpstartDate)
        }
        val _tmpendDate: String? = entity.endDate
        if (_tmpendDate == null) {
            statement.bindNull(13)
        } else {
            statement.bindText(13, _tmpendDate)
        }
        val _tmpdetail: String? = entity.detail
        if (_tmpdetail == null) {
            statement.bindNull(14)
        } else {
            statement.bindText(14, _tmpdetail)
        }
        val _tmplink: String? = entity.link
        if (_tmplink == null) {
            statement.bindNull(15)
        } else {
            statement.bindText(15, _tmplink)
        }
        val _tmpnote: String? = entity.note
        if (_tmpnote == null) {
            statement.bindNull(16)
        } else {
            statement.bindText(16, _tmpnote)
        }
        // guidedDisruptionFlow, the last placeholder, gets the same 1/0 encoding.
        val _tmp_1: Int = if (entity.isUrgent) 1 else 0
        statement.bindLong(17, _tmp_1.toLong())
    }
}
