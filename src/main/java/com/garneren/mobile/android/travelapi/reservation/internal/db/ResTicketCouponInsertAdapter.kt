/*
 * Inserts or replaces one ResTicketCoupon per call. All six bound values are non-null, so bind has
 * no NULL branches.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.garneren.mobile.android.travelapi.reservation.entity.ResTicketCoupon

internal class ResTicketCouponInsertAdapter : EntityInsertAdapter<ResTicketCoupon>() {
    /**
     * A couponId of 0 becomes NULL through nullif, which lets SQLite assign the id.
     */
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `ResTicketCoupon` (`id`,`number`,`segmentId`,`ticketNumber`,`ticketId`,`fareBasis`) VALUES (nullif(?, 0),?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: ResTicketCoupon) {
        statement.bindLong(1, entity.couponId)
        // couponNumber and couponIndex are widened with toLong because bindLong takes a Long.
        statement.bindLong(2, entity.couponNumber.toLong())
        statement.bindLong(3, entity.couponIndex.toLong())
        statement.bindText(4, entity.fareBasis)
        statement.bindLong(5, entity.issuedAt)
        statement.bindText(6, entity.status)
    }
}
