/*
 * Saves a MilesValidity as one `MilesValidity` row through INSERT OR REPLACE. The five
 * placeholders are bound in column order, and absent amounts, dates and labels are written as
 * NULL.
 */
package com.garneren.mobile.android.travelapi.flyingblue.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.garneren.mobile.android.travelapi.flyingblue.entity.MilesValidity

internal class MilesValidityInsertAdapter : EntityInsertAdapter<MilesValidity>() {
  protected override fun createQuery(): String = """
        |INSERT OR REPLACE INTO `MilesValidity` (`id`,`gin`,`milesAmount`,`validityDate`,
        |`label`) VALUES (nullif(?, 0),?,?,?,?)
        """.trimMargin()

  protected override fun bind(statement: SQLiteStatement, entity: MilesValidity) {
    // The id is bound as a Long, and nullif in the query then turns an id of 0 into NULL while
    // keeping any other value.
    statement.bindLong(1, entity.id.toLong())
    statement.bindText(2, entity.gin)
    val milesAmount: Long? = entity.milesAmount
    if (milesAmount == null) {
      statement.bindNull(3)
    } else {
      statement.bindLong(3, milesAmount)
    }
    val validityDate: Long? = entity.validityDate
    if (validityDate == null) {
      statement.bindNull(4)
    } else {
      statement.bindLong(4, validityDate)
    }
    val label: String? = entity.label
    if (label == null) {
      statement.bindNull(5)
    } else {
      statement.bindText(5, label)
    }
  }
}
