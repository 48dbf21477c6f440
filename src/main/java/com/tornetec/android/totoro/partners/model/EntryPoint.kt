/*
 * Enumerates five entry points, each tagged with a private integer code.
 */
package com.tornetec.android.totoro.partners.model

enum class EntryPoint(private val code: Int) {
    HOMEPAGE(1),
    TRIP_DETAILS(2),
    CHECKOUT(3),
    FLIGHT_SERVICES(4),
    DASHBOARD(5);

    companion object
}
