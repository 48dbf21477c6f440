/*
 * Writes Flight entities into the Flight table through Room's insert adapter. bind fills the key,
 * code and download time, then flattens the nullable FlightInfo object into two FLIGHTINFO_
 * prefixed columns of the same row.
 */
package com.garneren.mobile.android.travelapi.inspire.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.garneren.mobile.android.travelapi.inspire.entity.Flight
import com.garneren.mobile.android.travelapi.inspire.entity.FlightInfo

public class FlightInsertAdapter : EntityInsertAdapter<Flight>() {
    /**
     * The FLIGHTINFO_ columns hold the embedded FlightInfo fields, so the flight and its info are
     * stored in one row and need no join.
     */
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `Flight` (`id`,`code`,`downloadDate`,`FLIGHTINFO_acv`,`FLIGHTINFO_operatingAirline`) VALUES (nullif(?, 0),?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: Flight) {
        // flightId 0 becomes NULL through nullif, so SQLite assigns the key; a non-zero flightId
        // replaces that flight's row.
        statement.bindLong(1, entity.flightId)
        statement.bindText(2, entity.title)
        statement.bindLong(3, entity.updatedAt)
        // With info present, each of its two fields can still be null on its own: for example a
        // carrierCode of null with a flightNumber set binds NULL to column 4 and text to column 5.
        val _flightinfo: FlightInfo? = entity.info
        if (_flightinfo != null) {
            val _tmpCarrierCode = _flightinfo.carrierCode
            if (_tmpCarrierCode == null) {
                statement.bindNull(4)
            } else {
                statement.bindText(4, _tmpCarrierCode)
            }
            val _tmpFlightNumber = _flightinfo.flightNumber
            if (_tmpFlightNumber == null) {
                statement.bindNull(5)
            } else {
                statement.bindText(5, _tmpFlightNumber)
            }
        } else {
            // Embedded flight info columns stay null when the flight has no info
            statement.bindNull(4)
            statement.bindNull(5)
        }
    }
}
