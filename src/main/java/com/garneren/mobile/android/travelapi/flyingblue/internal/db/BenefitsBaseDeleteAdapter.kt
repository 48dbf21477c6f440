/*
 * Deletes the rows of the `Benefits` table whose cin equals the entity's cin; Room runs the
 * statement from createQuery and bind fills its one placeholder. No match deletes nothing.
 */
package com.garneren.mobile.android.travelapi.flyingblue.internal.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import com.garneren.mobile.android.travelapi.flyingblue.entity.BenefitsBase

internal class BenefitsBaseDeleteAdapter : EntityDeleteOrUpdateAdapter<BenefitsBase>() {
  protected override fun createQuery(): String = "DELETE FROM `Benefits` WHERE `cin` = ?"

  protected override fun bind(statement: SQLiteStatement, entity: BenefitsBase) {
    statement.bindText(1, entity.cin)
  }
}
