/*
 * Binds one BenefitBase into a single-row insert into `Benefit`. Room takes the SQL from
 * createQuery, then calls bind to fill its four placeholders in column order.
 */
package com.garneren.mobile.android.travelapi.flyingblue.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.garneren.mobile.android.travelapi.flyingblue.entity.BenefitBase

/**
 * Adapter use by Room to insert [BenefitBase] in the Database (one entity -> one row)
 */
internal class BenefitBaseInsertAdapter : EntityInsertAdapter<BenefitBase>() {
    /**
     * A row that conflicts on a unique key is replaced, and nullif turns an id of 0 into NULL.
     */
    override fun createQuery(): String = "INSERT OR REPLACE INTO `Benefit` (`cin`,`label`,`current`,`id`) VALUES (?,?,?,nullif(?, 0))"

    override fun bind(
        statement: SQLiteStatement,
        entity: BenefitBase,
    ) {
        statement.bindText(1, entity.cin)
        statement.bindText(2, entity.label)
        // Column `current` stores isUltimate as 1 or 0.
        statement.bindLong(3, if (entity.isUltimate) 1L else 0L)
        statement.bindLong(4, entity.id)
    }
}
