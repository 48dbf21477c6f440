/*
 * Stores one state value set entry as a row of StateValueSet. Its id passes through nullif, so an
 * id of 0 is written as NULL.
 */
package com.garneren.mobile.android.travelapi.customer.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.garneren.mobile.android.travelapi.customer.entity.response.common.ValueSet

class StateValueSetInsertAdapter internal constructor() : EntityInsertAdapter<ValueSet.StateValueSet>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `StateValueSet` (`name`,`id`,`code`,`refreshDate`,`countryCode`) VALUES (?,nullif(?, 0),?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: ValueSet.StateValueSet) {
    statement.bindText(1, entity.name)
    statement.bindLong(2, entity.id)
    statement.bindText(3, entity.code)
    statement.bindLong(4, entity.refreshDate)
    // countryCode is the only nullable column and comes last, at index 5.
    val _tmpCountryCode: String? = entity.countryCode
    if (_tmpCountryCode == null) {
      statement.bindNull(5)
    } else {
      statement.bindText(5, _tmpCountryCode)
    }
  }
}
