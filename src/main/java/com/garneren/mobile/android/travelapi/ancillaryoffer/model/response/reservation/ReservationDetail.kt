/*
 * A reservation with its code, connections, btus, passengers, bought products and related
 * versioned contents; each list is non-null and only the code may be null.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.reservation

import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.RelatedVersionedContent

data class ReservationDetail(
    val reservationCode: String?,
    val connections: List<Connection>,
    val btus: List<Btu>,
    val passengers: List<Passenger>,
    val boughtProducts: List<BoughtProduct>,
    val relatedContents: List<RelatedVersionedContent>,
)
