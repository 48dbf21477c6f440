/*
 * Coupon model: an integer number, unlike the booklet's string number, plus the nested
 * ticketBooklet object.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response

import com.google.gson.annotations.SerializedName

internal data class TicketCouponDto(
    @SerializedName("number")
    val number: Int? = null,
    @SerializedName("ticketBooklet")
    val ticketBookletDto: TicketBookletDto? = null,
)
