/*
 * Deletes a favourite flight from `FSFavorite` by the pair of flight status id and departure
 * airport code. Only those two fields of the entity are read.
 */
package com.garneren.mobile.android.travelapi.flightstatus.internal.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import com.garneren.mobile.android.travelapi.flightstatus.entity.favorite.FSFavoriteBase

internal class FlightStatusFavoriteDeleteAdapter :
    EntityDeleteOrUpdateAdapter<FSFavoriteBase>() {
  /**
   * Both conditions must match, so a favourite with the same id at a different departure airport
   * is kept.
   */
  protected override fun createQuery(): String = "DELETE FROM `FSFavorite` WHERE `flightStatusId` = ? AND `favoredFlightLegDepartureAirportCode` = ?"

  protected override fun bind(statement: SQLiteStatement, entity: FSFavoriteBase) {
    statement.bindText(1, entity.flightStatusId)
    statement.bindText(2, entity.favoredFlightLegDepartureAirportCode)
  }
}
