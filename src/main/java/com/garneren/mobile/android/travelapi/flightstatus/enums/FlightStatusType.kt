package com.garneren.mobile.android.travelapi.flightstatus.enums

/**
 * Represents different types of Flight Status
 */
enum class FlightStatusType(private val type: String) {
    /**
     * The leg or entire flight has been cancelled.
     */
    CANCELLED("CANCELLED"),

    /**
     * The flight has been diverted.
     */
    DIVERTED("DIVERTED"),

    /**
     * Flight status type for a delayed departure.
     */
    DELAYED_DEPARTURE("DELAYED_DEPARTURE"),

    /**
     * Flight status type for a delayed arrival.
     */
    DELAYED_ARRIVAL("DELAYED_ARRIVAL"),

    /**
     * The flight has a new departure time.
     */
    NEW_DEPARTURE_TIME("NEW_DEPARTURE_TIME"),

    /**
     * Flight status type when a flight is on time.
     */
    ON_TIME("ON_TIME"),

    /**
     * The leg of the flight is departed.
     */
    DEPARTED("DEPARTED"),

    /**
     * The leg of the flight is landed.
     */
    LANDED("LANDED"),

    /**
     * The flight is in flight.
     */
    IN_FLIGHT("IN_FLIGHT"),

    /**
     * The flight has arrived.
     */
    ARRIVED("ARRIVED"),

    /**
     * Flight status type for an early departure.
     */
    EARLY_DEPARTURE("EARLY_DEPARTURE"),

    /**
     * The flight has a new, earlier departure time.
     */
    NEW_EARLY_DEPARTURE_TIME("NEW_EARLY_DEPARTURE_TIME"),

    /**
     * The flight is cancelled only for one or some legs.
     */
    PARTIALLY_CANCELLED("PARTIALLY_CANCELLED"),

    /**
     * Flight status type for an early arrival.
     */
    EARLY_ARRIVAL("EARLY_ARRIVAL"),

    /**
     * The flight is scheduled.
     */
    SCHEDULED("SCHEDULED");

    /**
     * Returns the wire string. For every constant here it matches the enum name, so toString() and
     * name agree.
     */
    override fun toString(): String {
        return type
    }
}
