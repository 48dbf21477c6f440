/*
 * Writes a UserTransaction to the `UserTransaction` table with INSERT OR REPLACE, filling eight
 * placeholders in the column list's order. Nullable fields become NULL when absent.
 */
package com.garneren.mobile.android.travelapi.flyingblue.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.garneren.mobile.android.travelapi.flyingblue.entity.UserTransaction

internal class UserTransactionInsertAdapter : EntityInsertAdapter<UserTransaction>() {
  protected override fun createQuery(): String = """
        |INSERT OR REPLACE INTO
        |`UserTransaction` (`cin`,`label`,`date`,`xpTierAmount`,
        |`xpUltimateAmount`,`milesAmount`,`icon`,`id`) VALUES (?,?,?,?,?,?,?,nullif(?, 0))
        """.trimMargin()

  protected override fun bind(statement: SQLiteStatement, entity: UserTransaction) {
    statement.bindText(1, entity.cin)
    statement.bindText(2, entity.label)
    // By position, timestamp goes to `date`, pointsEarned and pointsSpent go to the tier and
    // ultimate XP columns, count goes to `milesAmount` and description goes to `icon`.
    statement.bindLong(3, entity.timestamp)
    val pointsEarned: Int? = entity.pointsEarned
    if (pointsEarned == null) {
      statement.bindNull(4)
    } else {
      statement.bindLong(4, pointsEarned.toLong())
    }
    val pointsSpent: Int? = entity.pointsSpent
    if (pointsSpent == null) {
      statement.bindNull(5)
    } else {
      statement.bindLong(5, pointsSpent.toLong())
    }
    statement.bindLong(6, entity.count.toLong())
    val description: String? = entity.description
    if (description == null) {
      statement.bindNull(7)
    } else {
      statement.bindText(7, description)
    }
    // The last placeholder sits inside nullif(?, 0), so a transactionId of 0 stores NULL as the
    // id.
    statement.bindLong(8, entity.transactionId)
  }
}
