package com.garneren.mobile.android.checkin_ui.model.samedayreturn

import androidx.annotation.StringRes
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinConnectionWithAlternative
import com.garneren.mobile.android.checkin_ui.enums.sscop.SameDayReturnAltFlightListScreenTypeEnum
import com.garneren.mobile.android.checkin_ui.enums.sscop.SameDayReturnConfirmFlightScreenTypeEnum
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardData

/**
 * UI data for same day return flows, including outbound/inbound info, alternatives, and screen flags.
 *
 * @property titleResourceId String resource id for the screen title.
 * @property subTitleResourceId String resource id for the subtitle.
 * @property continueButtonResourceId String resource id for the continue button label.
 * @property outboundFlightConnection Outbound connection with its alternatives.
 * @property inboundFlightConnection Inbound connection with its alternatives.
 * @property outboundFlightListCardData Flight list card for outbound flight.
 * @property inboundFlightListCardData Flight list card for inbound flight.
 * @property selectedAlternativeOutboundFlightCard Selected outbound alternative card.
 * @property selectedAlternativeInboundFlightCard Selected inbound alternative card.
 * @property showCancelItineraryButton Whether the cancel itinerary button should be shown.
 * @property showBrowseAlternativeFlightButton Whether the browse alternatives button is shown.
 * @property automationTag Automation tag of the screen.
 * @property hasOutboundFlightDisrupted Flag if outbound is disrupted.
 * @property hasInboundFlightDisrupted Flag if inbound is disrupted.
 * @property sameDayReturnAltFlightListScreenType Type of alternative list screen.
 * @property sameDayReturnConfirmFlightScreenType Type of confirmation screen.
 * @property selectedOutboundConnectionId Identifier of the chosen outbound connection (if any).
 * @property confirmedFlightListCardData Confirmed card for outbound or inbound (derived from type enum).
 * @property isInboundAlternativeScreen True if current list is displaying inbound alternatives.
 * @property isOutboundAlternativeScreen True if current list is displaying outbound alternatives.
 */
data class SSCOPSameDayReturnDataUIData(
    @param:StringRes val titleResourceId: Int,
    @param:StringRes val subTitleResourceId: Int,
    @param:StringRes val continueButtonResourceId: Int,
    val outboundFlightConnection: CheckinConnectionWithAlternative? = null,
    val inboundFlightConnection: CheckinConnectionWithAlternative? = null,
    val outboundFlightListCardData: FlightListCardData? = null,
    val inboundFlightListCardData: FlightListCardData? = null,
    val selectedAlternativeOutboundFlightCard: FlightListCardData? = null,
    val selectedAlternativeInboundFlightCard: FlightListCardData? = null,
    val showCancelItineraryButton: Boolean,
    val showBrowseAlternativeFlightButton: Boolean,
    val automationTag: String,
    val hasOutboundFlightDisrupted: Boolean = false,
    val hasInboundFlightDisrupted: Boolean = false,
    val sameDayReturnAltFlightListScreenType: SameDayReturnAltFlightListScreenTypeEnum? = null,
    val sameDayReturnConfirmFlightScreenType: SameDayReturnConfirmFlightScreenTypeEnum? = null,
    val selectedOutboundConnectionId: String? = null,
) {
    /**
     * Declared in the body, not the constructor, so this and the two flags below are left out of
     * equals, hashCode, toString and copy's parameters. Each is computed once at construction;
     * copy() builds a new instance and recomputes them. The confirmed card is the original
     * outbound or inbound card, not the selected alternative. It is null when the confirm type is
     * null or any other value, or when the matching card is null.
     */
    val confirmedFlightListCardData = when (sameDayReturnConfirmFlightScreenType) {
        SameDayReturnConfirmFlightScreenTypeEnum.SAME_DAY_RETURN_OUTBOUND_CONFIRMED_FLIGHT_SCREEN -> outboundFlightListCardData
        SameDayReturnConfirmFlightScreenTypeEnum.SAME_DAY_RETURN_INBOUND_CONFIRMED_FLIGHT_SCREEN -> inboundFlightListCardData
        else -> null
    }
    /**
     * Both flags are false when the list type is null. They can never both be true, since one
     * value cannot equal two different enum constants.
     */
    val isInboundAlternativeScreen =
        sameDayReturnAltFlightListScreenType == SameDayReturnAltFlightListScreenTypeEnum.SAME_DAY_RETURN_INBOUND_ALTERNATIVE_SCREEN
    /**
     * Callers can branch on either flag without comparing the enum themselves.
     */
    val isOutboundAlternativeScreen =
        sameDayReturnAltFlightListScreenType == SameDayReturnAltFlightListScreenTypeEnum.SAME_DAY_RETURN_OUTBOUND_ALTERNATIVE_SCREEN
}
