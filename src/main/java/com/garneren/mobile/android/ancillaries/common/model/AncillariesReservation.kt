/*
 * Holds a reservation snapshot as plain data classes: a booking code plus flat, read-only lists of
 * connections and segments, where segments point at connections only through a string identifier.
 */
package com.garneren.mobile.android.ancillaries.common.model

/**
 * Light reservation snapshot used by ancillary flows: booking code, connections and segments.
 */
data class AncillariesReservation(
    val bookingCode: String,
    val connections: List<Connection>,
    val segments: List<Segment>
) {
    data class Connection(
        val id: String,
        val originCode: String,
        val originCity: String,
        val destinationCode: String,
        val destinationCity: String
    )

    /**
     * Nothing here checks that connectionId matches any Connection id, so consumers must cope with
     * unmatched segments.
     */
    data class Segment(
        val connectionId: String,
        val id: String,
        val originCode: String,
        val originCity: String,
        val destinationCode: String,
        val destinationCity: String,
        val flightNumber: String
    )
}
