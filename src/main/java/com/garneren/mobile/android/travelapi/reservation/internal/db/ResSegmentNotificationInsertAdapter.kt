/*
 * Stores ResSegmentNotification entities. Room compiles createQuery's fifteen-placeholder INSERT
 * OR REPLACE and calls bind for each entity. bind mixes non-null text, nullable text, a Long and
 * two booleans, each bound at the index matching the column list.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegmentNotification

internal class ResSegmentNotificationInsertAdapter : EntityInsertAdapter<ResSegmentNotification>() {
    /**
     * An id of 0 becomes NULL through nullif so SQLite can assign it, and a clash on an existing
     * key replaces the old row.
     */
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `ResSegmentNotification` (`id`,`type`,`name`,`code`,`text`,`showRebookLink`,`showRebookLinkText`,`segmentId`,`checkinUrl`,`sscopRebookLink`,`bookingCode`,`lastName`,`airlineCode`,`operatingFlightNumber`,`guidedDisruptionFlow`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: ResSegmentNotification) {
        // Indexes 2 to 4 are non-null strings bound directly into type, name and code.
        statement.bindLong(1, entity.notificationId)
        statement.bindText(2, entity.subject)
        statement.bindText(3, entity.body)
        statement.bindText(4, entity.status)
        val _tmpcode: String? = entity.code
        if (_tmpcode == null) {
            statement.bindNull(5)
        } else {
            statement.bindText(5, _tmpcode)
        }
        // isRead is stored as 1 or 0 in showRebookLink, since SQLite has no boolean type.
        val _tmp: Int = if (entity.isRead) 1 else 0
        statement.bindLong(6, _tmp.toLong())
        // Each nullable string from here on is bound as NULL when absent, instead of calling
        // bindText with null.
        val _tmpurl: String? = entity.url
        if (_tmpurl == null) {
            statement.bindNull(7)
        } else {
            statement.bindText(7, _tmpurl)
        }
        // timestamp, a non-null Long, fills segmentId between the optional text columns.
        statement.bindLong(8, entity.timestamp)
        val _tmpauthor: String? = entity.author
        if (_tmpauthor == null) {
            statement.bindNull(9)
        } else {
            statement.bindText(9, _tmpauthor)
        }
        val _tmpmessage: String? = entity.message
        if (_tmpmessage == null) {
            statement.bindNull(10)
        } else {
            statement.bindText(10, _tmpmessage)
        }
        val _tmpcategory: String? = entity.category
        if (_tmpcategory == null) {
            statement.bindNull(11)
        } else {
            statement.bindText(11, _tmpcategory)
        }
        val _tmplabel: String? = entity.label
        if (_tmplabel == null) {
            statement.bindNull(12)
        } else {
            statement.bindText(12, _tmplabel)
        }
        val _tmptype: String? = entity.type
        if (_tmptype == null) {
            statement.bindNull(13)
        } else {
            statement.bindText(13, _tmptype)
        }
        val _tmpreference: String? = entity.reference
        if (_tmpreference == null) {
            statement.bindNull(14)
        } else {
            statement.bindText(14, _tmpreference)
        }
        // isSent closes the statement as 1 or 0 in guidedDisruptionFlow, the fifteenth
        // placeholder.
        val _tmp_1: Int = if (entity.isSent) 1 else 0
        statement.bindLong(15, _tmp_1.toLong())
    }
}
