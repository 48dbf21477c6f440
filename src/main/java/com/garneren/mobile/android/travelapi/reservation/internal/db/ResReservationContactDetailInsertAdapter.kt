/*
 * Writes ResReservationContactDetail rows with an eight-placeholder INSERT OR REPLACE, filled by
 * bind in column order. The last two placeholders hold the embedded ResPair under the TYPE_
 * prefix.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.garneren.mobile.android.travelapi.reservation.entity.ResPair
import com.garneren.mobile.android.travelapi.reservation.entity.ResReservationContactDetail

internal class ResReservationContactDetailInsertAdapter : EntityInsertAdapter<ResReservationContactDetail>() {
    /**
     * nullif makes a recordId of 0 NULL so the id can be generated, and a clash on an existing key
     * replaces that row.
     */
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `ResReservationContactDetail` (`id`,`className`,`address`,`number`,`contactDetailId`,`bookingCode`,`TYPE_code`,`TYPE_name`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: ResReservationContactDetail) {
        statement.bindLong(1, entity.recordId)
        statement.bindText(2, entity.contactNumber)
        // The optional strings at indexes 3 to 5 bind NULL when absent instead of passing null to
        // bindText.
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
        // label is non-null and goes into bookingCode.
        statement.bindText(6, entity.label)
        // Without a pair, both TYPE_ columns are NULL; with one, its code and name are bound
        // together.
        val _tmppair: ResPair? = entity.pair
        if (_tmppair != null) {
            statement.bindText(7, _tmppair.code)
            statement.bindText(8, _tmppair.name)
        } else {
            statement.bindNull(7)
            statement.bindNull(8)
        }
    }
}
