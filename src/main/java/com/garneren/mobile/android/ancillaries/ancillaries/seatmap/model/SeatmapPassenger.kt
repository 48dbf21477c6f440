package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model

import com.garneren.mobile.android.cul.ancillaries.model.AncillariesPassenger

/**
 * A passenger of the seat map's segment, with the seat held on that segment, if any.
 */
data class SeatmapPassenger(
    val passengerId: String,
    val segmentId: String,
    val firstName: String,
    val lastName: String,
    val seat: Seat? = null,
    val tierLevels: AncillariesPassenger.FlyingBlueTierLevels? = null,
    /** The infant travelling on this passenger's lap, shown beside their name. */
    val baby: Baby? = null,
    /** A discount this passenger gets on seats (e.g. through their tier), shown on their line. */
    val discountMessage: String? = null,
    /** A line about the passenger the grid writes on the seat picked for them. */
    val passengerInfo: String? = null,
    /** What stops this passenger from picking a seat, as the shop reports it; the grid shows the first. */
    val errors: List<Error>? = null,
) {
    /**
     * The seat held; [price] and [currency] are the cash price paid, [initialPrice] the price
     * before a discount, [miles] the miles price, [details] a short description of the seat.
     */
    data class Seat(
        val seatNumber: String,
        val type: String? = null,
        val price: Double? = null,
        val currency: String? = null,
        val initialPrice: Double? = null,
        val miles: Long? = null,
        val details: String? = null,
    )

    data class Baby(
        val firstName: String?,
        val lastName: String?,
    )
}
