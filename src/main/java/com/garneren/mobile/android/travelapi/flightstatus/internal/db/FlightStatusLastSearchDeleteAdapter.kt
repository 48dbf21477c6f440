/*
 * Deletes one recent flight search from `FSLastSearch`, matched only by the entity's id.
 */
package com.garneren.mobile.android.travelapi.flightstatus.internal.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import com.garneren.mobile.android.travelapi.flightstatus.entity.FSLastSearch

internal class FlightStatusLastSearchDeleteAdapter :
    EntityDeleteOrUpdateAdapter<FSLastSearch>() {
  protected override fun createQuery(): String = "DELETE FROM `FSLastSearch` WHERE `id` = ?"

  protected override fun bind(statement: SQLiteStatement, entity: FSLastSearch) {
    statement.bindText(1, entity.id)
  }
}
