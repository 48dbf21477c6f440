/*
 * Inserts or replaces one ResUpgradeInAdvanceEligibility row, with two non-null values bound in
 * column order.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.garneren.mobile.android.travelapi.reservation.entity.ResUpgradeInAdvanceEligibility

internal class ResUpgradeInAdvanceEligibilityInsertAdapter : EntityInsertAdapter<ResUpgradeInAdvanceEligibility>() {
    /**
     * There is no nullif here: eligibilityId is bound as text into bookingCode, createdAt as a
     * Long into refreshDate, and any row clashing on a key or unique constraint is replaced.
     */
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `ResUpgradeInAdvanceEligibility` (`bookingCode`,`refreshDate`) VALUES (?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: ResUpgradeInAdvanceEligibility) {
        statement.bindText(1, entity.eligibilityId)
        statement.bindLong(2, entity.createdAt)
    }
}
