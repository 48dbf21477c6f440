/*
 * Saves one loyalty program value set entry as a row of LoyaltyProgramValueSet, and a row that
 * clashes on a uniqueness constraint is replaced.
 */
package com.garneren.mobile.android.travelapi.customer.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.garneren.mobile.android.travelapi.customer.entity.response.common.ValueSet

class LoyaltyProgramValueSetInsertAdapter internal constructor() : EntityInsertAdapter<ValueSet.LoyaltyProgramValueSet>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `LoyaltyProgramValueSet` (`name`,`code`,`refreshDate`) VALUES (?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: ValueSet.LoyaltyProgramValueSet) {
    // All three columns are bound without null checks, so the entity's name, code and refreshDate
    // are non-null types.
    statement.bindText(1, entity.name)
    statement.bindText(2, entity.code)
    statement.bindLong(3, entity.refreshDate)
  }
}
