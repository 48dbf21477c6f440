/*
 * Parcelable description of one flown leg: its times as unparsed strings, terminal, equipment and
 * two flight identities. Every field defaults to null, so a partially filled payload still builds.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.connection

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CheckinOperatingFlightSegment(
    val id: String? = null,
    val boardingDateTime: String? = null,
    val duration: String? = null,
    val estimatedLocalArrivalDateTime: String? = null,
    val estimatedLocalDepartureDateTime: String? = null,
    val scheduledLocalArrivalDateTime: String? = null,
    val scheduledLocalDepartureDateTime: String? = null,
    val departureTerminal: String? = null,
    val operatingFlight: CheckinFlight? = null,
    val marketingFlight: CheckinFlight? = null,
    val equipment: CheckinEquipment? = null,
) : Parcelable {
    /**
     * Uses the marketing flight when present and falls back to the operating flight only when it
     * is null; if both are null the result is null.
     */
    val effectiveFlight: CheckinFlight?
        get() = marketingFlight ?: operatingFlight
}
