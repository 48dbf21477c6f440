/*
 * Writes one salutation value set entry into SalutationValueSet with INSERT OR REPLACE, binding
 * name, code and refreshDate at indexes 1 to 3.
 */
package com.garneren.mobile.android.travelapi.customer.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.garneren.mobile.android.travelapi.customer.entity.response.common.ValueSet

class SalutationValueSetInsertAdapter internal constructor() : EntityInsertAdapter<ValueSet.SalutationValueSet>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `SalutationValueSet` (`name`,`code`,`refreshDate`) VALUES (?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: ValueSet.SalutationValueSet) {
    statement.bindText(1, entity.name)
    statement.bindText(2, entity.code)
    // The index order here must match the column order in createQuery, or values would land in the
    // wrong columns.
    statement.bindLong(3, entity.refreshDate)
  }
}
