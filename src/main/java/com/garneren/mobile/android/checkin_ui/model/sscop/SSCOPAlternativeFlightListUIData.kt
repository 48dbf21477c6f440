package com.garneren.mobile.android.checkin_ui.model.sscop

import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinApiError
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinConnectionWithAlternative
import com.garneren.mobile.android.checkin_ui.enums.sscop.SSCOPScreenViewTypeEnum
import com.garneren.mobile.android.checkin_ui.extension.findNoAlternativeError
import com.garneren.mobile.android.checkin_ui.model.samedayreturn.SSCOPSameDayReturnDataUIData
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardData
import java.time.LocalDate
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * Data class to store alternative flights retrieved from api
 * @param outboundAlternativeFlightList : a list of alternative outbound flights (if any)
 * @param inboundAlternativeFlightList : a list of alternative inbound flights (if any)
 * @param initialFlightCardData : initial flight card data
 * @param rebookingFlightCardData : rebooking flights data
 * @param notificationList : list of messages
 * @param rebookingConfirmedLink : link to confirm the rebooking
 * @param shouldShowNoAlternativeFlightsScreen : true if no alternative flights are available
 * @param outboundUniqueDepartureDateList : unique departure dates gap bar for outbound flights
 * @param inboundUniqueDepartureDateList  : unique departure dates gap bar for inbound flights
 * @param originalOutboundUniqueDepartureDateList : unique and default origin departure dates gap bar for outbound flights
 * @param originalInboundUniqueDepartureDateList : unique and default origin departure dates gap bar for inbound flights
 * @param originalOutboundAlternativeFlightList : default origin alternative outbound flights
 * @param originalInboundAlternativeFlightList : default origin alternative inbound flights
 * @param outboundAlternativeFlightCardList : outbound alternative flight cards data
 * @param inboundAlternativeFlightCardList : inbound alternative flight cards data
 * @param errorList: a list of errors returned from api
 * @param sscopDisruptionReassuranceScreenView : screen view type to display
 * @param cancelItineraryLink : deep link for cancel itinerary
 * @param transferLink : deep link for the transfer
 * @param isCheckedInBaggageFullyAccepted A boolean indicating whether checked-in baggage is fully accepted.
 */
data class SSCOPAlternativeFlightListUIData(
    val outboundAlternativeFlightList: List<CheckinConnectionWithAlternative> = emptyList(),
    val inboundAlternativeFlightList: List<CheckinConnectionWithAlternative> = emptyList(),
    val initialFlightCardData: FlightListCardData? = null,
    val rebookingFlightCardData: FlightListCardData? = null,
    val notificationList: List<String> = listOf(),
    val rebookingConfirmedLink: String? = null,
    val errorList: List<CheckinApiError> = emptyList(),
    val sscopDisruptionReassuranceScreenView: SSCOPScreenViewTypeEnum = SSCOPScreenViewTypeEnum.SSCOP_NOT_REBOOKED_SCREEN,
    val cancelItineraryLink: String? = null,
    val transferLink: String? = null,
    val shouldShowNoAlternativeFlightsScreen: Boolean = false,
    val outboundUniqueDepartureDateList: ImmutableList<Pair<LocalDate, Boolean>> = persistentListOf(),
    val inboundUniqueDepartureDateList: ImmutableList<Pair<LocalDate, Boolean>> = persistentListOf(),
    val originalOutboundUniqueDepartureDateList: ImmutableList<Pair<LocalDate, Boolean>> = persistentListOf(),
    val originalInboundUniqueDepartureDateList: ImmutableList<Pair<LocalDate, Boolean>> = persistentListOf(),
    val originalOutboundAlternativeFlightList: List<CheckinConnectionWithAlternative> = emptyList(),
    val originalInboundAlternativeFlightList: List<CheckinConnectionWithAlternative> = emptyList(),
    val outboundAlternativeFlightCardList: List<FlightListCardData> = emptyList(),
    val inboundAlternativeFlightCardList: List<FlightListCardData> = emptyList(),
    val alternateSelectedFlight: FlightListCardData? = null,
    val selectedAlternativeConnection: CheckinConnectionWithAlternative? = null,
    val isCancelItineraryLinkAvailable: Boolean = false,
    val isCheckedInBaggageFullyAccepted: Boolean = false,
    val hasPendingCheckin: Boolean = false,
    val isSameDayReturn: Boolean = false,
    val sscopSameDayReturnDataUIData: SSCOPSameDayReturnDataUIData? = null,
    val alternativeInboundConnectionsByDateUrl: String? = null,
    val activeInitialFlightCardData: FlightListCardData? = null,
    val activeUniqueDepartureDateList: ImmutableList<Pair<LocalDate, Boolean>> = persistentListOf(),
    val activeAlternativeFlightCardList: List<FlightListCardData> = emptyList(),
    val outboundNoFlightsMessagesByDate: Map<LocalDate, String> = emptyMap(),
    val inboundNoFlightsMessagesByDate: Map<LocalDate, String> = emptyMap(),
    val activeNoFlightMessage: String? = null,
    val filterAndSortData: SSCOPFilterAndSortData = SSCOPFilterAndSortData(),
    val hasFilterFallbackMessage: Boolean = false,
) {
    // Derived once from errorList at construction; not part of equals/hashCode/toString
    val firstError: CheckinApiError? =
        errorList.findNoAlternativeError()
}
