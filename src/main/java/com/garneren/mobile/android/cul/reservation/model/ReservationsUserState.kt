/*
 * Immutable snapshot of one user's reservations plus the outcome of the last operation, with a
 * lookup map, a version key and a pending flag all computed once at construction. Equality and
 * hashing cover every constructor field and the derived reservations key.
 */
package com.garneren.mobile.android.cul.reservation.model

import com.garneren.mobile.android.travelapi.reservation.entity.Reservation

data class ReservationsUserState(
    val userIdentifier: String? = null,
    val reservations: List<Reservation> = emptyList(),
    val lastRefreshTime: Long = 0,
    val lastOperationType: State = State.UPDATE,
    val lastOperationIsSuccess: Boolean = true
) {
    enum class State {
        ADD,
        UPDATE,
        REMOVE,
    }

    /**
     * Keyed by reservationId; if two reservations share an id, associateBy keeps the later one, so
     * getReservation returns that one.
     */
    private val reservationsByBookingCode: Map<String, Reservation> =
        reservations.associateBy { it.reservationId }

    private fun reservationKey(reservation: Reservation) = reservation.version.toString()

    /**
     * Sorted by reservationId so list order does not change the key, e.g. ids A (version 3) and B
     * (version 7) give "3_7" in either order.
     */
    val reservationsKey = reservations
        .sortedBy { it.reservationId }
        .joinToString(separator = "_") { reservationKey(it) }

    /**
     * True when at least one reservation has no externalId, and false for an empty list.
     */
    val hasPendingReservation: Boolean =
        reservations.any { it.externalId == null }

    fun getReservation(bookingCode: String): Reservation? = reservationsByBookingCode[bookingCode]

    // Equality also takes the derived reservations key into account
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReservationsUserState) return false
        if (userIdentifier != other.userIdentifier) return false
        if (reservations != other.reservations) return false
        if (lastRefreshTime != other.lastRefreshTime) return false
        if (lastOperationType != other.lastOperationType) return false
        if (lastOperationIsSuccess != other.lastOperationIsSuccess) return false
        if (reservationsKey != other.reservationsKey) return false
        return true
    }

    override fun hashCode(): Int {
        // Mixes the same fields as equals in the same order, so equal states produce equal hashes.
        var result = userIdentifier?.hashCode() ?: 0
        result = result * 31 + reservations.hashCode()
        result = result * 31 + lastRefreshTime.hashCode()
        result = result * 31 + lastOperationType.hashCode()
        result = result * 31 + lastOperationIsSuccess.hashCode()
        result = result * 31 + reservationsKey.hashCode()
        return result
    }
}
