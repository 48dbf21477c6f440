/*
 * Embedded in ResTicket's row, only the three strings persist. Both coupon lists are ignored and
 * start empty.
 */
package com.garneren.mobile.android.travelapi.reservation.entity

import androidx.room.Ignore

class ResTicketDetail {
    var issuer: String? = null
    var type: String? = null
    var documentNumber: String? = null

    @Ignore
    var coupons: List<ResTicketCoupon> = emptyList()

    @Ignore
    var extraCoupons: List<ResTicketCoupon> = emptyList()
}
