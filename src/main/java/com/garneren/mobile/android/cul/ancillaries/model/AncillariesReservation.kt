/*
 * Immutable reservation data for ancillaries, made of a booking code, its connections, segments,
 * Btu entries and related content. Segments and Btu entries refer to connections only through id
 * strings.
 */
package com.garneren.mobile.android.cul.ancillaries.model

import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.RelatedVersionedContent

data class AncillariesReservation(
    val bookingCode: String,
    val connections: List<Connection>,
    val segments: List<Segment>,
    val btus: List<Btu>,
    val relatedContent: List<RelatedVersionedContent>
)
{
    /**
     * id is the value that Segment.connectionId and the entries of Btu.connectionsIds hold.
     */
    data class Connection(
        val id: String,
        val originCode: String,
        val originCity: String,
        val destinationCode: String,
        val destinationCity: String,
        val departureDate: String
    )

    /**
     * durationInMinutes is the only field in this model that may be null.
     */
    data class Segment(
        val connectionId: String,
        val id: String,
        val originCode: String,
        val originCity: String,
        val destinationCode: String,
        val destinationCity: String,
        val flightNumber: String,
        val durationInMinutes: Long?
    )

    data class Btu(
        val id: String,
        val connectionsIds: List<String>,
        val originCode: String,
        val originCity: String,
        val destinationCode: String,
        val destinationCity: String
    )
}
