/*
 * Lists the flight list sort options, each with a sortOrder from 0 to 4 and a Comparator over
 * FlightInformation that chains the same five comparators in a different order.
 */
package com.garneren.mobile.android.booking.feature.model.flightlist

enum class FlightListSortingType(val sortOrder: Int, val comparator: Comparator<FlightInformation>) {
    /**
     * Each then uses the next comparator only when all earlier ones rate two flights equal, so the
     * first one named decides the order and the rest break ties.
     */
    DEPARTURE_TIME(0, departureComparator then connectionComparator then priceComparator then airlineComparator then arrivalComparator),
    ARRIVAL_TIME(1, arrivalComparator then connectionComparator then priceComparator then airlineComparator then departureComparator),
    DURATION(2, connectionComparator then departureComparator then priceComparator then airlineComparator then arrivalComparator),
    PRICE(3, priceComparator then departureComparator then connectionComparator then airlineComparator then arrivalComparator),
    AIRLINE(4, airlineComparator then departureComparator then connectionComparator then priceComparator then arrivalComparator);

    companion object {
        private val DEFAULT = DEPARTURE_TIME

        fun getDefault() = DEFAULT
    }
}
