/*
 * Saves an FBCard as a row of `FBCard` through INSERT OR REPLACE. cin, recto and verso are bound
 * as text, and validityDate, which lands in the `refreshDate` column, is bound as a Long or NULL.
 */
package com.garneren.mobile.android.travelapi.flyingblue.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.garneren.mobile.android.travelapi.flyingblue.entity.FBCard

internal class FBCardInsertAdapter : EntityInsertAdapter<FBCard>() {
  protected override fun createQuery(): String = "INSERT OR REPLACE INTO `FBCard` (`cin`,`recto`,`verso`,`refreshDate`) VALUES (?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: FBCard) {
    statement.bindText(1, entity.cin)
    statement.bindText(2, entity.recto)
    statement.bindText(3, entity.verso)
    val validityDate: Long? = entity.validityDate
    if (validityDate == null) {
      statement.bindNull(4)
    } else {
      statement.bindLong(4, validityDate)
    }
  }
}
