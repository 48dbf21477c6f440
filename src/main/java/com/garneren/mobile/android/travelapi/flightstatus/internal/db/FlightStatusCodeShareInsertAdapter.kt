/*
 * Writes code-share records into the `FSCodeShare` table as an upsert, with each entity field
 * bound by position. The id is passed through SQLite's nullif, so a zero id is stored as NULL.
 * Nullable fields bind NULL when absent.
 */
package com.garneren.mobile.android.travelapi.flightstatus.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.garneren.mobile.android.travelapi.flightstatus.entity.FSCodeShare

internal class FlightStatusCodeShareInsertAdapter :
    EntityInsertAdapter<FSCodeShare>() {
  /**
   * nullif(?, 0) turns an id of 0 into NULL and keeps any other value. For example, id 0 becomes
   * NULL and id 42 stays 42.
   */
  protected override fun createQuery(): String = "INSERT OR REPLACE INTO `FSCodeShare` (`airlineCode`,`marketingFlightNumber`,`id`,`operationalSuffix`,`type`,`code`,`airlineName`,`legId`) VALUES (?,?,nullif(?, 0),?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: FSCodeShare) {
    statement.bindText(1, entity.airlineCode)
    statement.bindText(2, entity.marketingFlightNumber)
    statement.bindLong(3, entity.id)
    // Parameters 4 to 8 come from nullable fields and are each bound as NULL when missing.
    // Parameters 1 to 3 are always bound with values.
    val _tmpOperationalSuffix: String? = entity.operationalSuffix
    if (_tmpOperationalSuffix == null) {
      statement.bindNull(4)
    } else {
      statement.bindText(4, _tmpOperationalSuffix)
    }
    val _tmpType: String? = entity.type
    if (_tmpType == null) {
      statement.bindNull(5)
    } else {
      statement.bindText(5, _tmpType)
    }
    val _tmpCode: String? = entity.code
    if (_tmpCode == null) {
      statement.bindNull(6)
    } else {
      statement.bindText(6, _tmpCode)
    }
    val _tmpAirlineName: String? = entity.airlineName
    if (_tmpAirlineName == null) {
      statement.bindNull(7)
    } else {
      statement.bindText(7, _tmpAirlineName)
    }
    val _tmpLegId: Long? = entity.legId
    if (_tmpLegId == null) {
      statement.bindNull(8)
    } else {
      statement.bindLong(8, _tmpLegId)
    }
  }
}
