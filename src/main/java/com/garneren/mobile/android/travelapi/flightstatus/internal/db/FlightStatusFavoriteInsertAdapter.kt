/*
 * Upserts a favourite flight into `FSFavorite`, mapping entity fields by position to the five
 * columns. A row that collides on a uniqueness constraint is replaced.
 */
package com.garneren.mobile.android.travelapi.flightstatus.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.garneren.mobile.android.travelapi.flightstatus.entity.favorite.FSFavoriteBase

internal class FlightStatusFavoriteInsertAdapter :
    EntityInsertAdapter<FSFavoriteBase>() {
  protected override fun createQuery(): String = "INSERT OR REPLACE INTO `FSFavorite` (`flightStatusId`,`favoredFlightLegDepartureAirportCode`,`departureDate`,`marketingAirlineCode`,`creationDate`) VALUES (?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: FSFavoriteBase) {
    statement.bindText(1, entity.flightStatusId)
    statement.bindText(2, entity.favoredFlightLegDepartureAirportCode)
    // The entity's departure time goes into `departureDate`, and its timestamp into
    // `creationDate`, both as Long values.
    statement.bindLong(3, entity.favoredFlightLegDepartureTime)
    statement.bindText(4, entity.marketingAirlineCode)
    statement.bindLong(5, entity.timestamp)
  }
}
