/*
 * Persists a Vouchers entity into the Vouchers table with INSERT OR REPLACE. It binds only
 * customerId as text at index 1 and refreshDate as an integer at index 2.
 */
package com.garneren.mobile.android.travelapi.customer.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.garneren.mobile.android.travelapi.customer.entity.response.vouchers.Vouchers

internal class VouchersInsertAdapter : EntityInsertAdapter<Vouchers>() {
    override fun createQuery(): String =
        "INSERT OR REPLACE INTO `Vouchers` (`customerId`,`refreshDate`) VALUES (?,?)"

    override fun bind(
        statement: SQLiteStatement,
        entity: Vouchers,
    ) {
        statement.bindText(1, entity.customerId)
        statement.bindLong(2, entity.refreshDate)
    }
}
