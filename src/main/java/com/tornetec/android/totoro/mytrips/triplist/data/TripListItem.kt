/*
 * Models trip list rows as a sealed hierarchy: the base declares the shared booking and route
 * fields, and two data subclasses override them, so callers read common fields from any item and
 * branch with `when`.
 */
package com.tornetec.android.totoro.mytrips.triplist.data

import com.garneren.mobile.android.common.util.extension.Severity

/**
 * Each subclass passes its own values to this constructor, so the base and overriding properties
 * match.
 */
sealed class TripListItem(
    open val bookingCode: String,
    open val imageIataCode: String,
    open val origin: String,
    open val destination: String,
    open val outboundDate: Long,
    open val returnDate: Long?,
    open val isUm: Boolean

) {

    /**
     * Only upcoming items carry a passenger count, status and severity; `returnDate`, `status` and
     * `severity` default to null.
     */
    data class UpcomingTripListItem(
        override val bookingCode: String,
        override val imageIataCode: String,
        override val origin: String,
        override val destination: String,
        override val outboundDate: Long,
        override val returnDate: Long? = null,
        override val isUm: Boolean,
        val numberOfPax: Int,
        val status: Int? = null,
        val severity: Severity? = null
    ) : TripListItem(bookingCode, imageIataCode, origin, destination, outboundDate, returnDate, isUm)

    data class PastTripListItem(
        override val bookingCode: String,
        override val imageIataCode: String,
        override val origin: String,
        override val destination: String,
        override val outboundDate: Long,
        override val returnDate: Long?,
        override val isUm: Boolean
    ) : TripListItem(bookingCode, imageIataCode, origin, destination, outboundDate, returnDate, isUm)

}
