/*
 * Upserts a recent flight search into `FSLastSearch`. If a row collides on a uniqueness
 * constraint, it is replaced by the new values.
 */
package com.garneren.mobile.android.travelapi.flightstatus.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.garneren.mobile.android.travelapi.flightstatus.entity.FSLastSearch

internal class FlightStatusLastSearchInsertAdapter :
    EntityInsertAdapter<FSLastSearch>() {
  protected override fun createQuery(): String = "INSERT OR REPLACE INTO `FSLastSearch` (`id`,`flightNumber`,`departureAirportCode`,`arrivalAirportCode`,`departureDate`,`creationDate`) VALUES (?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: FSLastSearch) {
    statement.bindText(1, entity.id)
    statement.bindText(2, entity.flightNumber)
    statement.bindText(3, entity.departureAirportCode)
    statement.bindText(4, entity.arrivalAirportCode)
    // searchTime is stored in `departureDate` and timestamp in `creationDate`, both bound as Long
    // values.
    statement.bindLong(5, entity.searchTime)
    statement.bindLong(6, entity.timestamp)
  }
}
