package com.garneren.mobile.android.cul.airportmaps

import com.garneren.mobile.android.cul.airportmaps.model.SupportedAirport
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation

/**
 * Repository interface for managing airport map data within the airport maps feature.
 * Provides methods to retrieve airport information and determine which airports
 * are relevant for a given reservation, while respecting feature availability.
 */
interface IAirportMapsRepository {
    /**
     * Finds a supported airport by its IATA code.
     * <p>
     * This method only attempts to resolve an airport when the AirportMaps feature is
     * enabled. It looks up the airport using the provided [airportCode], typically an
     * IATA code (case-insensitive), and returns the matching [SupportedAirport] if one
     * is found.
     * </p>
     * @param airportCode The IATA code of the airport to resolve. Can be {@code null},
     *        in which case no lookup is performed.
     *
     * @return The matching [SupportedAirport] if found and the AirportMaps feature is
     *         enabled, or {@code null} if the airport is not supported, the feature is
     *         disabled, or no match exists.
     */
    fun findAirport(airportCode: String?): SupportedAirport?

    /**
     * Retrieves the list of supported airports relevant to a reservation.
     * <p>
     * This method evaluates whether the AirportMaps feature is enabled and, if so,
     * filters all cached supported airports based on the segments of the provided
     * [Reservation]. Cancelled segments, train/bus segments, and expired check-in
     * segments are excluded.
     * </p>
     * @param reservation The reservation used to determine relevant airports. Can be {@code null}.
     * @param includeAllAirports If {@code true} and no segments are available to filter with
     *        (for example without a reservation), all cached supported airports are returned.
     *        If {@code false}, only airports associated with relevant segments are returned.
     *
     * @return A list of supported airports for the reservation. Returns an empty list
     *         if the AirportMaps feature is disabled or no matching airports are found.
     */
    fun getAirportsForReservation(
        reservation: Reservation?,
        includeAllAirports: Boolean
    ): List<SupportedAirport>
}
