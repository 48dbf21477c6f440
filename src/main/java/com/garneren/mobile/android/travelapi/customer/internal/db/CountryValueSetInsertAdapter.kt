/*
 * Turns one country value set entry into a row of the CountryValueSet table with INSERT OR
 * REPLACE, binding the placeholders in the same order as the column list.
 */
package com.garneren.mobile.android.travelapi.customer.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.garneren.mobile.android.travelapi.customer.entity.response.common.ValueSet

class CountryValueSetInsertAdapter internal constructor() : EntityInsertAdapter<ValueSet.CountryValueSet>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `CountryValueSet` (`name`,`code`,`refreshDate`,`phonePrefix`) VALUES (?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: ValueSet.CountryValueSet) {
    statement.bindText(1, entity.name)
    statement.bindText(2, entity.code)
    statement.bindLong(3, entity.refreshDate)
    // phonePrefix is the only nullable field here, so a missing prefix is stored as SQL NULL and
    // not as text.
    val _tmpPhonePrefix: String? = entity.phonePrefix
    if (_tmpPhonePrefix == null) {
      statement.bindNull(4)
    } else {
      statement.bindText(4, _tmpPhonePrefix)
    }
  }
}
