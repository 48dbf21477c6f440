/*
 * Updates the `UserTransactions` rows whose cin matches the entity, overwriting all five columns
 * with the entity's values in the same positional mapping as the insert. A cin with no matching
 * row changes nothing.
 */
package com.garneren.mobile.android.travelapi.flyingblue.internal.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import com.garneren.mobile.android.travelapi.flyingblue.entity.UserTransactions

internal class UserTransactionsUpdateAdapter : EntityDeleteOrUpdateAdapter<UserTransactions>() {
  /**
   * OR ABORT makes a constraint violation fail the statement and undo its changes.
   */
  protected override fun createQuery(): String = "UPDATE OR ABORT `UserTransactions` SET `cin` = ?,`refreshDate` = ?,`moreTransactionsLink` = ?,`xpAmount` = ?,`uxpAmount` = ? WHERE `cin` = ?"

  protected override fun bind(statement: SQLiteStatement, entity: UserTransactions) {
    statement.bindText(1, entity.cin)
    statement.bindLong(2, entity.timestamp)
    val description: String? = entity.description
    if (description == null) {
      statement.bindNull(3)
    } else {
      statement.bindText(3, description)
    }
    val pointsEarned: Long? = entity.pointsEarned
    if (pointsEarned == null) {
      statement.bindNull(4)
    } else {
      statement.bindLong(4, pointsEarned)
    }
    val pointsSpent: Long? = entity.pointsSpent
    if (pointsSpent == null) {
      statement.bindNull(5)
    } else {
      statement.bindLong(5, pointsSpent)
    }
    // Placeholder 6 is the WHERE key and is bound after the five SET values. The same cin also
    // rewrites `cin` at position 1, so that column keeps its value.
    statement.bindText(6, entity.cin)
  }
}
