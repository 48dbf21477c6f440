/*
 * Saves a UserTransactions as one `UserTransactions` row through INSERT OR REPLACE, which swaps
 * out a row that clashes on a uniqueness constraint instead of failing.
 */
package com.garneren.mobile.android.travelapi.flyingblue.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.garneren.mobile.android.travelapi.flyingblue.entity.UserTransactions

internal class UserTransactionsInsertAdapter : EntityInsertAdapter<UserTransactions>() {
  protected override fun createQuery(): String = """
        |INSERT OR REPLACE INTO `UserTransactions` (`cin`,`refreshDate`,`moreTransactionsLink`,
        |`xpAmount`,`uxpAmount`) VALUES (?,?,?,?,?)
        """.trimMargin()

  protected override fun bind(statement: SQLiteStatement, entity: UserTransactions) {
    statement.bindText(1, entity.cin)
    // By position, timestamp fills `refreshDate`, description fills `moreTransactionsLink`, and
    // pointsEarned and pointsSpent fill `xpAmount` and `uxpAmount`. The last three become NULL
    // when absent.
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
  }
}
