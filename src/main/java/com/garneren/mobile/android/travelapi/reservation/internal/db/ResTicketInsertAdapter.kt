/*
 * Writes ResTicket rows. Three plain columns and an embedded ResTicketDetail, flattened into the
 * DETAIL_ prefixed columns, are all bound by position into createQuery's six placeholders.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.garneren.mobile.android.travelapi.reservation.entity.ResTicket
import com.garneren.mobile.android.travelapi.reservation.entity.ResTicketDetail

internal class ResTicketInsertAdapter : EntityInsertAdapter<ResTicket>() {
    /**
     * A ticketNumber of 0 becomes NULL through nullif so SQLite can assign the id, and a row with
     * an existing key is replaced.
     */
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `ResTicket` (`id`,`number`,`passengerId`,`DETAIL_ticketingDate`,`DETAIL_issuingCountry`,`DETAIL_issuingCompany`) VALUES (nullif(?, 0),?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: ResTicket) {
        statement.bindLong(1, entity.ticketNumber)
        statement.bindText(2, entity.bookingReference)
        statement.bindLong(3, entity.sequence)
        // When detail is present, each of its three fields is checked on its own. A detail with
        // only documentNumber set stores that value and NULL in the other two columns.
        val _tmpdetail: ResTicketDetail? = entity.detail
        if (_tmpdetail != null) {
            val _tmpdocumentNumber: String? = _tmpdetail.documentNumber
            if (_tmpdocumentNumber == null) {
                statement.bindNull(4)
            } else {
                statement.bindText(4, _tmpdocumentNumber)
            }
            val _tmpissuer: String? = _tmpdetail.issuer
            if (_tmpissuer == null) {
                statement.bindNull(5)
            } else {
                statement.bindText(5, _tmpissuer)
            }
            val _tmptype: String? = _tmpdetail.type
            if (_tmptype == null) {
                statement.bindNull(6)
            } else {
                statement.bindText(6, _tmptype)
            }
        } else {
            // A missing detail sets all three DETAIL_ columns to NULL explicitly, so all six
            // indexes are bound for every entity and none relies on an earlier binding of the same
            // statement.
            statement.bindNull(4)
            statement.bindNull(5)
            statement.bindNull(6)
        }
    }
}
