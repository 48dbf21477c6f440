/*
 * Writes ResPassengerContactDetail rows. bind fills the nine placeholders of createQuery's INSERT
 * OR REPLACE in order, and the embedded ResPair is spread over the two TYPE_ prefixed columns at
 * the end.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.garneren.mobile.android.travelapi.reservation.entity.ResPair
import com.garneren.mobile.android.travelapi.reservation.entity.ResPassengerContactDetail

internal class ResPassengerContactDetailInsertAdapter : EntityInsertAdapter<ResPassengerContactDetail>() {
    /**
     * nullif maps a recordId of 0 to NULL so SQLite can assign the id, and an existing row with
     * the same key is replaced.
     */
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `ResPassengerContactDetail` (`id`,`className`,`address`,`number`,`contactDetailId`,`passengerId`,`emailContactDetailLink`,`TYPE_code`,`TYPE_name`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: ResPassengerContactDetail) {
        statement.bindLong(1, entity.recordId)
        statement.bindText(2, entity.contactNumber)
        // value, email, extension and description are optional. Each null is bound as SQL NULL,
        // since bindText only takes a String.
        val _tmpvalue: String? = entity.value
        if (_tmpvalue == null) {
            statement.bindNull(3)
        } else {
            statement.bindText(3, _tmpvalue)
        }
        val _tmpemail: String? = entity.email
        if (_tmpemail == null) {
            statement.bindNull(4)
        } else {
            statement.bindText(4, _tmpemail)
        }
        val _tmpextension: String? = entity.extension
        if (_tmpextension == null) {
            statement.bindNull(5)
        } else {
            statement.bindText(5, _tmpextension)
        }
        // priority is a non-null Long bound into passengerId.
        statement.bindLong(6, entity.priority)
        val _tmpdescription: String? = entity.description
        if (_tmpdescription == null) {
            statement.bindNull(7)
        } else {
            statement.bindText(7, _tmpdescription)
        }
        // A null pair writes NULL into both TYPE_code and TYPE_name, so the two columns are set
        // together or both left NULL. A present pair binds its code and name as text.
        val _tmppair: ResPair? = entity.pair
        if (_tmppair != null) {
            statement.bindText(8, _tmppair.code)
            statement.bindText(9, _tmppair.name)
        } else {
            statement.bindNull(8)
            statement.bindNull(9)
        }
    }
}
