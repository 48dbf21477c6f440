/*
 * Defines every event that the SSCOP screens can send, as one sealed hierarchy grouped by screen
 * or feature. Each nested sealed interface extends SSCOPCallback, so a single receiver can take
 * any event and branch first on its group and then on its case, with `when` exhaustive and needing
 * no else. Data objects are plain signals without a payload, and data classes carry the values
 * that go with the action, such as a connection id or filter state.
 */
package com.garneren.mobile.android.checkin_ui.interfaces

import com.garneren.mobile.android.checkin_ui.model.sscop.SSCOPFilterState
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.enums.FlightAvailabilityTypeEnum

/**
 * Interface to define callbacks processed by SSCOP Module's components
 */
interface SSCOPCallback {

    /**
     * Objects with the same simple name in different groups, such as Exit here and in
     * RebookedScreen, are distinct types, so matching must name the group.
     */
    sealed interface Navigation: SSCOPCallback {
        data object Exit: Navigation
    }

    sealed interface DisruptionEntryScreen: SSCOPCallback {
        data object ContinueToRebook : DisruptionEntryScreen
        data object Continue : DisruptionEntryScreen
        data object Cancel : DisruptionEntryScreen
        data class FAQExpandCollapse(val faqCount : Int) : DisruptionEntryScreen
    }

    sealed interface SSCOPFilterNavigation: SSCOPCallback {
        data object ClearAllFilterOption: SSCOPFilterNavigation
        /**
         * As a data class, two ApplyFilter events holding equal filter states are equal.
         */
        data class ApplyFilter(val data: SSCOPFilterState): SSCOPFilterNavigation
        data object OpenFilterBottomSheet: SSCOPFilterNavigation
    }

    sealed interface SSCOPSortNavigation: SSCOPCallback{
        data object OpenSortBottomSheet: SSCOPSortNavigation
    }

    sealed interface AlternativeFlightList: SSCOPCallback {
        data object ViewInitialFlightDetails: AlternativeFlightList
        /**
         * The connection id is a plain String and is not checked here, so an empty or unknown id
         * passes through unchanged.
         */
        data class SelectFlight(val availabilityType: FlightAvailabilityTypeEnum, val connectionId: String): AlternativeFlightList
        data class SelectOutboundForSameDayReturn(val connectionId: String) : AlternativeFlightList
        data class ViewFlightDetails(val connectionId: String): AlternativeFlightList
    }

    sealed interface SummaryScreen: SSCOPCallback {
        data object Success: SummaryScreen
        data object Confirm: SummaryScreen
        data object Timeout: SummaryScreen
    }

    sealed interface ErrorScreen: SSCOPCallback{
        data object ExitErrorScreen: ErrorScreen
        data object Cancel: ErrorScreen
        data object SendScreenView: ErrorScreen
        data object ContactUs: ErrorScreen
    }

    sealed interface RebookedScreen: SSCOPCallback{
        data object Exit: RebookedScreen
        data object BrowseAlternatives : RebookedScreen
        data object CancelBooking : RebookedScreen
        data object ConfirmRebooking : RebookedScreen
        /**
         * The new hidden state travels with the event, so the receiver need not know the current
         * state.
         */
        data class ToggleInitialFlight(val isHidden: Boolean) : RebookedScreen
        data object FlightDetails : RebookedScreen
        data object SendScreenView: RebookedScreen
    }

    /**
     * Outbound and inbound actions are separate objects, so each leg of a same-day return can be
     * told apart by type alone.
     */
    sealed interface SSCOPSameDayReturnConfirmScreenNavigation: SSCOPCallback{
        data object Exit : SSCOPSameDayReturnConfirmScreenNavigation
        data object CancelBooking : SSCOPSameDayReturnConfirmScreenNavigation
        data object OutboundBrowseAlternatives : SSCOPSameDayReturnConfirmScreenNavigation
        data object InboundBrowseAlternatives : SSCOPSameDayReturnConfirmScreenNavigation
        data object ViewFlightDetails : SSCOPSameDayReturnConfirmScreenNavigation
        data object ConfirmOutboundFlight : SSCOPSameDayReturnConfirmScreenNavigation
        data object ConfirmInboundFlight : SSCOPSameDayReturnConfirmScreenNavigation
    }
}
