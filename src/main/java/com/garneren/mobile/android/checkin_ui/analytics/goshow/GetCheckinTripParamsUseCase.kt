/*
 * Builds a flat analytics parameter map for a check-in from a CheckinGroups object: trip type,
 * route, passenger counts, cabin names, a departure date and a hashed booking code. The passenger
 * counts come from the selected passenger list through the private extension helpers below. Cabin
 * codes are turned into names by the injected GetCabinClassNameUseCase. A missing value does not
 * drop its key; the key stays in the map with a null value.
 */
package com.garneren.mobile.android.checkin_ui.analytics.goshow

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinPassenger
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.findOperatingFlightNumber
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.getFirstSegment
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.getLastSegment
import com.garneren.mobile.android.cul.analytics.usecase.GetCabinClassNameUseCase
import com.garneren.mobile.android.cul.analytics.utils.AnalyticsUtils
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * Class responsible for generating trip params from the GoShow CheckinGroups object.
 */
class GetCheckinTripParamsUseCase(private val cabinClassNameUseCase: GetCabinClassNameUseCase) {
    /**
     * An infant is counted through the passenger it is attached to, so three selected passengers
     * of whom one carries an infant give 1.
     */
    private fun Iterable<CheckinPassenger>.countInfants(): Int =
        this.count { it.infant != null }

    /**
     * Matches the passenger type code against the enum constant name, so only the codes "ADULT"
     * and "CHILD" are counted; any other or null code falls in neither count.
     */
    private fun Iterable<CheckinPassenger>.countByType(type: PassengerType): Int =
        this.count { it.passengerType?.code == type.name }

    private enum class PassengerType {
        ADULT,
        CHILD,
    }

    fun buildTripParams(checkinGroups: CheckinGroups): Map<String, Any?> {
        val departureDate = checkinGroups.getFirstSegment()?.findOperatingFlightNumber()
            ?.let { LocalDateTime.parse(it, DateTimeFormatter.ISO_DATE_TIME) }
            ?.format(DateTimeFormatter.ofPattern("yyyyMMdd"))
        // Both cabin codes read the first selected passenger only: inbound takes its last flight
        // detail and outbound its first, so with a single flight detail both keys get the same
        // cabin. The booking code is sent only as a SHA-256 hex digest.
        return mapOf(
            "z_trip_type" to checkinGroups.connectionList.firstOrNull()?.itineraryType?.name,
            "z_origin" to checkinGroups.getFirstSegment()?.departure?.code,
            "z_destination" to checkinGroups.getLastSegment()?.arrival?.code,
            "z_nb_adults" to checkinGroups.selectedPassengerList.countByType(PassengerType.ADULT),
            "z_nb_children" to checkinGroups.selectedPassengerList.countByType(PassengerType.CHILD),
            "z_nb_infants" to checkinGroups.selectedPassengerList.countInfants(),
            "z_passenger" to checkinGroups.selectedPassengerList.size,
            "z_inbound_cabin_code" to cabinClassNameUseCase.toCabinClassName(checkinGroups.selectedPassengerList.firstOrNull()?.passengerFlightDetailList?.lastOrNull()?.bookedCabinClass?.code),
            "z_outbound_cabin_code" to cabinClassNameUseCase.toCabinClassName(checkinGroups.selectedPassengerList.firstOrNull()?.passengerFlightDetailList?.firstOrNull()?.bookedCabinClass?.code),
            "z_departure_date" to departureDate,
            "z_pnr_number" to AnalyticsUtils.sha256Hex(checkinGroups.bookingCode)
        )
    }
}
