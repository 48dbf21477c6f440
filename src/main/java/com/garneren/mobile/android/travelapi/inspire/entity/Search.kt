/*
 * Search criteria, namely stopovers, cabins, booking flow, connections and passengers, all of them
 * nullable.
 */
package com.garneren.mobile.android.travelapi.inspire.entity

data class Search(
    val origin: Stopover?,
    val destination: Stopover?,
    val cabins: List<Code>?,
    val bookingFlow: String?,
    val connections: List<Connection>?,
    val pax: List<Pax>?
) {
    /**
     * Prints the same fields a data class toString would, but shows cabins under the label cabin.
     */
    override fun toString(): String {
        return "Search(origin=$origin, destination=$destination, cabin=$cabins, bookingFlow=$bookingFlow, connections=$connections, pax=$pax)"
    }
}
