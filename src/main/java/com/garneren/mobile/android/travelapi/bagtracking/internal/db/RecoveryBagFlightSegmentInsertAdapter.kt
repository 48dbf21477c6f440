/*
 * Writes RecoveryBagFlightSegment entities with INSERT OR REPLACE. bind copies the id and five
 * nullable text fields into placeholders 1 to 6, in the order createQuery lists the columns.
 */
package com.garneren.mobile.android.travelapi.bagtracking.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.RecoveryBagFlightSegment

internal class RecoveryBagFlightSegmentInsertAdapter() :
    EntityInsertAdapter<RecoveryBagFlightSegment>() {
    /**
     * nullif makes an id of 0 NULL while other ids are kept as given. A row that conflicts on a
     * unique key replaces the old one.
     */
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `RecoveryBagFlightSegment` (`id`,`ahlReference`,`destination`,`flightNumber`,`origin`,`ltDepartureDate`) VALUES (nullif(?, 0),?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: RecoveryBagFlightSegment) {
        statement.bindLong(1, entity.id)
        // Here ahlReference may be null and falls back to NULL, whereas
        // RecoveryBagAdditionalInfoInsertAdapter binds its ahlReference directly as text.
        val _tmpAhlReference: String? = entity.ahlReference
        if (_tmpAhlReference == null) {
            statement.bindNull(2)
        } else {
            statement.bindText(2, _tmpAhlReference)
        }
        val _tmpDestination: String? = entity.destination
        if (_tmpDestination == null) {
            statement.bindNull(3)
        } else {
            statement.bindText(3, _tmpDestination)
        }
        // flightNumber is stored as text, so values such as a leading-zero number keep their exact
        // characters.
        val _tmpFlightNumber: String? = entity.flightNumber
        if (_tmpFlightNumber == null) {
            statement.bindNull(4)
        } else {
            statement.bindText(4, _tmpFlightNumber)
        }
        val _tmpOrigin: String? = entity.origin
        if (_tmpOrigin == null) {
            statement.bindNull(5)
        } else {
            statement.bindText(5, _tmpOrigin)
        }
        // ltDepartureDate is stored as whatever string the entity holds. No date parsing or
        // conversion is done here. A null value becomes NULL at placeholder 6.
        val _tmpLtDepartureDate: String? = entity.ltDepartureDate
        if (_tmpLtDepartureDate == null) {
            statement.bindNull(6)
        } else {
            statement.bindText(6, _tmpLtDepartureDate)
        }
    }
}
