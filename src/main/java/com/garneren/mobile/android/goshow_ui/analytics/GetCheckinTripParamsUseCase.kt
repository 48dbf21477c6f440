/*
 * Turns one CheckinGroups snapshot into a flat analytics parameter map. getTripParams reads the
 * first connection's itinerary type, the origin of the first segment and the destination of the
 * last segment. It also counts passengers by type code and counts infants. It resolves cabin names
 * from the first passenger's first and last flight details, reformats the departure date, and then
 * merges extra check-in counts chosen by the GoshowParameterType. Missing lists or segments
 * produce null values or zero counts rather than errors.
 */
package com.garneren.mobile.android.goshow_ui.analytics

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinPassenger
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.departureDateTime
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.firstSegment
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.lastSegment
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.passengersToCheckin
import com.garneren.mobile.android.cul.analytics.usecase.GetCabinClassNameUseCase
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * Builds common trip parameters for GoShow analytics events.
 *
 * @property cabinClassNameUseCase Use case that resolves cabin class names.
 */
class GetCheckinTripParamsUseCase(private val cabinClassNameUseCase: GetCabinClassNameUseCase) {
    /**
     * A passenger matches only when its passengerType code equals the constant name exactly, ADULT
     * or CHILD.
     */
    private enum class PassengerType {
        ADULT,
        CHILD
    }

    /**
     * Builds the trip parameters map for a checkin event.
     *
     * @param checkinGroups Current check-in groups for the booking.
     * @param goshowParameterType Parameter set to include optional fields.
     * @return Map containing trip, passenger, and cabin parameters.
     */
    fun getTripParams(
        checkinGroups: CheckinGroups,
        goshowParameterType: GoshowParameterType
    ): Map<String, Any?> {
        // An ISO date-time string is reduced to eight digits, year then month then day, with the
        // time dropped. A string that is not ISO makes LocalDateTime.parse throw, while a missing
        // first segment gives null.
        val departureDate =
            checkinGroups.firstSegment()?.departureDateTime()?.let { dateString ->
                LocalDateTime.parse(dateString, DateTimeFormatter.ISO_DATE_TIME)
                    .format(DateTimeFormatter.ofPattern("yyyyMMdd"))
            }
        // The inbound cabin comes from the first passenger's last flight detail and the outbound
        // cabin from the first one, so a single-entry list reports the same cabin for both. With
        // an empty passenger list every count is 0 and both cabin values come from a null code.
        val paramsMap: Map<String, Any?> =
            mapOf(
                "z_trip_type" to
                        (checkinGroups.connections.firstOrNull()?.itineraryType?.name),
                "z_origin" to
                        checkinGroups.firstSegment()?.departureAirport?.code,
                "z_destination" to
                        checkinGroups.lastSegment()?.arrivalAirport?.code,
                "z_nb_adults" to
                        checkinGroups.passengers.countPassengersOfType(PassengerType.ADULT),
                "z_nb_children" to
                        checkinGroups.passengers.countPassengersOfType(PassengerType.CHILD),
                "z_nb_infants" to
                        checkinGroups.passengers.countInfants(),
                "z_passenger" to
                        checkinGroups.passengers.size,
                "z_inbound_cabin_code" to
                        cabinClassNameUseCase(
                            checkinGroups.passengers.firstOrNull()
                                ?.flightDetails
                                ?.lastOrNull()
                                ?.cabinClass
                                ?.code,
                        ),
                "z_outbound_cabin_code" to
                        cabinClassNameUseCase(
                            checkinGroups.passengers.firstOrNull()
                                ?.flightDetails
                                ?.firstOrNull()
                                ?.cabinClass
                                ?.code,
                        ),
                "z_departure_date" to
                        departureDate
            )

        // Map plus lets right-hand keys win on duplicates, but the metric keys never overlap the
        // trip keys.
        return paramsMap + buildCheckinMetrics(checkinGroups, goshowParameterType)
    }

    /**
     * Counts passengers by type based on their passenger type code.
     *
     * @param type Passenger type to count.
     * @return Number of passengers matching the provided type.
     */
    private fun List<CheckinPassenger>.countPassengersOfType(type: PassengerType) =
        this.count { it.passengerType?.code == type.name }

    /**
     * Counts passengers that carry infant data.
     *
     * @return Number of infant passengers.
     */
    private fun List<CheckinPassenger>.countInfants() = this.count { it.infant != null }

    private fun buildCheckinMetrics(
        checkinGroups: CheckinGroups,
        goshowParameterType: GoshowParameterType
    ): Map<String, Any> {
        // Counts only the passengers still to check in, not the total that z_passenger reports.
        val passengerCount = checkinGroups.passengersToCheckin().size
        val params = mutableMapOf<String, Any>()

        // With two passengers to check in, Checkedin adds z_to_checkin=2 and CheckedinMetric adds
        // both z_to_checkin=2 and z_event_metric=2, while Default adds nothing.
        when (goshowParameterType) {
            is GoshowParameterType.Default -> Unit
            is GoshowParameterType.Checkedin -> {
                params["z_to_checkin"] = passengerCount
            }
            is GoshowParameterType.CheckedinMetric -> {
                params["z_to_checkin"] = passengerCount
                params["z_event_metric"] = passengerCount
            }
        }

        // Returns a read-only copy, so the mutable builder does not leak to callers.
        return params.toMap()
    }
}
