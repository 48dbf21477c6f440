/*
 * Stores one ticket coupon row keyed by couponId. Its non-key fields default to zero or empty.
 */
package com.garneren.mobile.android.travelapi.reservation.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class ResTicketCoupon {
    @PrimaryKey
    var couponId: Long = 0

    var couponNumber: Int = 0
    var couponIndex: Int = 0
    var fareBasis: String = ""
    var issuedAt: Long = 0
    var status: String = ""
}
