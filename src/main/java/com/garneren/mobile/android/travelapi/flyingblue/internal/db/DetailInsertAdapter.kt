/*
 * Stores a Detail as one row of the `Detail` table through INSERT OR REPLACE. The ten placeholders
 * are bound in column-list order, and nullable fields become SQL NULL.
 */
package com.garneren.mobile.android.travelapi.flyingblue.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.garneren.mobile.android.travelapi.flyingblue.entity.Detail

internal class DetailInsertAdapter : EntityInsertAdapter<Detail>() {
  /**
   * The ninth value is wrapped in nullif(?, 0), so an id of 0 is stored as NULL instead of 0. Any
   * other id is stored unchanged.
   */
  protected override fun createQuery(): String = """
        |INSERT OR REPLACE INTO `Detail` (`description`,`origin`,`destination`,`date`,`milesAmount`,
        |`xpTierAmount`,`xpUltimateAmount`,`icon`,`id`,`transaction_id`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0),?)
        """.trimMargin()

  /**
   * The mapping is by position: label goes to `origin`, code to `destination`, amount to `date`,
   * count to `milesAmount`, priority and eliteLevel to the two XP columns, note to `icon` and
   * position to `transaction_id`.
   */
  protected override fun bind(statement: SQLiteStatement, entity: Detail) {
    statement.bindText(1, entity.description)
    val label: String? = entity.label
    if (label == null) {
      statement.bindNull(2)
    } else {
      statement.bindText(2, label)
    }
    val code: String? = entity.code
    if (code == null) {
      statement.bindNull(3)
    } else {
      statement.bindText(3, code)
    }
    val amount: Long? = entity.amount
    if (amount == null) {
      statement.bindNull(4)
    } else {
      statement.bindLong(4, amount)
    }
    statement.bindLong(5, entity.count.toLong())
    val priority: Int? = entity.priority
    if (priority == null) {
      statement.bindNull(6)
    } else {
      statement.bindLong(6, priority.toLong())
    }
    val eliteLevel: Int? = entity.eliteLevel
    if (eliteLevel == null) {
      statement.bindNull(7)
    } else {
      statement.bindLong(7, eliteLevel.toLong())
    }
    val note: String? = entity.note
    if (note == null) {
      statement.bindNull(8)
    } else {
      statement.bindText(8, note)
    }
    statement.bindLong(9, entity.id)
    statement.bindLong(10, entity.position.toLong())
  }
}
