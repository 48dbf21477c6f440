/*
 * Binds a ResPassengerNotification into a six-column INSERT OR REPLACE, with bind walking the
 * placeholders in the query's column order.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.garneren.mobile.android.travelapi.reservation.entity.ResPassengerNotification

internal class ResPassengerNotificationInsertAdapter : EntityInsertAdapter<ResPassengerNotification>() {
    /**
     * A recordId of 0 becomes NULL so SQLite can assign the key, and a row with an existing key is
     * overwritten.
     */
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `ResPassengerNotification` (`id`,`type`,`name`,`code`,`text`,`passengerId`) VALUES (nullif(?, 0),?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: ResPassengerNotification) {
        statement.bindLong(1, entity.recordId)
        statement.bindText(2, entity.message)
        statement.bindText(3, entity.category)
        statement.bindText(4, entity.code)
        // A null detail leaves the text column NULL, and timestamp fills passengerId.
        val _tmpdetail: String? = entity.detail
        if (_tmpdetail == null) {
            statement.bindNull(5)
        } else {
            statement.bindText(5, _tmpdetail)
        }
        statement.bindLong(6, entity.timestamp)
    }
}
