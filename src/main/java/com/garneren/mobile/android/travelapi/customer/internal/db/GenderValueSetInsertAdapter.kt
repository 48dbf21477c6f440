/*
 * Writes one gender value set entry into GenderValueSet with INSERT OR REPLACE, filling name, code
 * and refreshDate in the column order of the query.
 */
package com.garneren.mobile.android.travelapi.customer.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.garneren.mobile.android.travelapi.customer.entity.response.common.ValueSet

class GenderValueSetInsertAdapter internal constructor() : EntityInsertAdapter<ValueSet.GenderValueSet>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `GenderValueSet` (`name`,`code`,`refreshDate`) VALUES (?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: ValueSet.GenderValueSet) {
    statement.bindText(1, entity.name)
    statement.bindText(2, entity.code)
    // refreshDate is a Long and is bound as an integer, unlike the two text columns before it.
    statement.bindLong(3, entity.refreshDate)
  }
}
