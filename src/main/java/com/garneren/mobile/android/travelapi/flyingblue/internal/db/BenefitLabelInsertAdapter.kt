/*
 * Writes one BenefitLabel as one row of `BenefitLabel`. Room takes the SQL from createQuery, then
 * calls bind to fill the three placeholders.
 */
package com.garneren.mobile.android.travelapi.flyingblue.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.garneren.mobile.android.travelapi.flyingblue.entity.BenefitLabel

/**
 * Adapter use by Room to insert [BenefitLabel] in the Database (one entity <-> one row)
 */
internal class BenefitLabelInsertAdapter : EntityInsertAdapter<BenefitLabel>() {
    /**
     * A conflicting row is replaced, and an id of 0 is stored as NULL through nullif.
     */
    override fun createQuery(): String = "INSERT OR REPLACE INTO `BenefitLabel` (`label`,`id`,`benefit_id`) VALUES (?,nullif(?, 0),?)"

    override fun bind(
        statement: SQLiteStatement,
        entity: BenefitLabel,
    ) {
        statement.bindText(1, entity.label)
        statement.bindLong(2, entity.id)
        // benefitId links this label to its parent benefit row.
        statement.bindLong(3, entity.benefitId)
    }
}
