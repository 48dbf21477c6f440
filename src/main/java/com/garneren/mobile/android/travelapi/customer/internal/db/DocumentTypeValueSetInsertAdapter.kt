/*
 * Stores one document type value set entry as a row of DocumentTypeValueSet, and a row that
 * conflicts on a uniqueness constraint is replaced by the new one.
 */
package com.garneren.mobile.android.travelapi.customer.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.garneren.mobile.android.travelapi.customer.entity.response.common.ValueSet

class DocumentTypeValueSetInsertAdapter internal constructor() : EntityInsertAdapter<ValueSet.DocumentTypeValueSet>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `DocumentTypeValueSet` (`name`,`code`,`refreshDate`) VALUES (?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: ValueSet.DocumentTypeValueSet) {
    // Parameter indexes are 1-based and follow the column order of createQuery: name, code,
    // refreshDate.
    statement.bindText(1, entity.name)
    statement.bindText(2, entity.code)
    statement.bindLong(3, entity.refreshDate)
  }
}
