/*
 * Internal state for the alternative-flight list, holding raw check-in API connections alongside
 * card models for the current, selected and other flights. It also carries notifications, links,
 * errors, the entry screen type and departure dates paired with a flag.
 */
package com.garneren.mobile.android.goshow_ui.model

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.links.CheckinGroupsLinks
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinNotification
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinApiError
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinConnectionWithAlternative
import com.garneren.mobile.android.goshow_ui.enums.AlternativeFlightListEntryScreenType
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardData
import java.time.LocalDate

internal data class GoShowAlternativeFlightListData(
    val alternativeFlightList: List<CheckinConnectionWithAlternative> = emptyList(),
    val currentFlight: FlightListCardData? = null,
    val alternateSelectedFlight: FlightListCardData? = null,
    val alternateFlight : List<FlightListCardData> = emptyList(),
    val notificationList: List<CheckinNotification> = emptyList(),
    val checkinLinks : CheckinGroupsLinks? = null,
    val errorList : List<CheckinApiError> = emptyList(),
    val alternativeFlightListEntryScreenType: AlternativeFlightListEntryScreenType? = null,
    val uniqueDepartureDateList: List<Pair<LocalDate, Boolean>> = emptyList(),
) {
    /**
     * Set once from errorList at construction, so copy() recomputes it. It holds the first error
     * with either no-alternative code, or null; for example, errors [X,
     * NO_ALTERNATIVE_FLIGHTS_FOUND] give the second one.
     */
    val noAlternativeFlightError: CheckinApiError? = errorList.takeIf { it.isNotEmpty() }?.find {
        it.errorCode == "NO_ALTERNATIVE_FLIGHTS_FOUND" || it.errorCode == "NO_ALTERNATIVE_FLIGHTS_DUE_TO_INVALID_FLIGHT_STATUS"
    }
}
