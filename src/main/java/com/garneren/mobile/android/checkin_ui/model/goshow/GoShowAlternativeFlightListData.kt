package com.garneren.mobile.android.checkin_ui.model.goshow

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.links.CheckinGroupsLinks
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinNotification
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinApiError
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinConnectionWithAlternative
import com.garneren.mobile.android.checkin_ui.enums.goshow.AlternativeFlightListEntryScreenType
import com.garneren.mobile.android.checkin_ui.extension.findNoAlternativeError
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardData
import java.time.LocalDate
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * Data of the go-show alternative flight list
 *
 * @property AlternativeFlightList list of alternative which the user can choose to do a checkin
 * @property currentFlight Nullable data, return the user current flight
 * @property alternateSelectedFlight Nullable data, return the current selected flight
 * @property alternativeFlightCardList List of flight card that shows all the alternative available for a user
 * @property notificationList List of [CheckinNotification] to display in the screen
 * @property checkinLinks [CheckinGroupsLinks] object
 * @property errorList List of possible [CheckinApiError]
 * @property alternativeFlightListEntryScreenType Enum of [AlternativeFlightListEntryScreenType], use to describe the source of the navigation
 * @property uniqueDepartureDateList List of flight dates
 * @property firstError Nullable data of [CheckinApiError], derived from [errorList]
 */
data class GoShowAlternativeFlightListData(
    val AlternativeFlightList: List<CheckinConnectionWithAlternative> = listOf(),
    val currentFlight: FlightListCardData? = null,
    val alternateSelectedFlight: FlightListCardData? = null,
    val alternativeFlightCardList: List<FlightListCardData> = listOf(),
    val notificationList: List<CheckinNotification> = listOf(),
    val checkinLinks: CheckinGroupsLinks? = null,
    val errorList: List<CheckinApiError> = listOf(),
    val alternativeFlightListEntryScreenType: AlternativeFlightListEntryScreenType? = null,
    val uniqueDepartureDateList: ImmutableList<Pair<LocalDate, Boolean>> = persistentListOf()
) {
    /**
     * Computed once from errorList when the instance is built. copy() calls the constructor, so
     * copy(errorList = ...) recomputes it. Because it is declared in the body rather than the
     * constructor, it is left out of equals, hashCode, toString and componentN. Two instances with
     * equal constructor values always compare equal, and copy() cannot override this value
     * separately from errorList.
     */
    val firstError: CheckinApiError? = errorList.findNoAlternativeError()
}
