/*
 * Inserts or replaces ResPassengerFlightDetailNotification rows, filling six placeholders from one
 * entity in the order the column list gives.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.garneren.mobile.android.travelapi.reservation.entity.ResPassengerFlightDetailNotification

internal class ResPassengerFlightDetailNotificationInsertAdapter : EntityInsertAdapter<ResPassengerFlightDetailNotification>() {
    /**
     * nullif turns a recordId of 0 into NULL so the database can pick the id.
     */
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `ResPassengerFlightDetailNotification` (`id`,`type`,`name`,`code`,`text`,`passengerFlightDetailId`) VALUES (nullif(?, 0),?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: ResPassengerFlightDetailNotification) {
        statement.bindLong(1, entity.recordId)
        statement.bindText(2, entity.message)
        statement.bindText(3, entity.category)
        statement.bindText(4, entity.code)
        // detail is the only optional field, and when it is null it binds NULL into text.
        // timestamp then fills passengerFlightDetailId.
        val _tmpdetail: String? = entity.detail
        if (_tmpdetail == null) {
            statement.bindNull(5)
        } else {
            statement.bindText(5, _tmpdetail)
        }
        statement.bindLong(6, entity.timestamp)
    }
}
