/*
 * Compares two booking flow states, either by their search selection or by their booking details.
 * Each comparison takes a nullable old state and a non-null new one, and a null old state never
 * matches in either. Stopover codes are read from the first wanted connection through a selector
 * extension.
 */
package com.garneren.mobile.android.booking.feature.util

import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.booking.feature.state.BookingFlowState
import com.garneren.mobile.android.booking.feature.state.UserInputConnection
import com.garneren.mobile.android.feature.referencedata.domain.model.Stopover

/**
 * Helper object providing utility functions to compare and inspect BookingFlowState instances.
 */
object BookingFlowStateHelper {

    /**
     * Applies the selector to the first user input connection only; an empty connection list or a
     * null stopover yields null.
     */
    fun BookingFlowState.firstWantedConnectionStopoverCode(
        airport: UserInputConnection.() -> Stopover?
    ): String? = userInputConnections.firstOrNull()?.airport()?.code

    private fun isSameConnection(
        old: UserInputConnection?,
        new: UserInputConnection?
    ): Boolean {
        // Two null connections count as equal, so two empty connection lists match.
        return (old?.origin == new?.origin) && (old?.destination == new?.destination)
    }

    fun hasSameSearchSelection(state: BookingFlowState?, new: BookingFlowState): Boolean {
        // A null old state fails here, which also lets the lines below use state without a null
        // check.
        if (state?.searchType != new.searchType) return false

        val prevConnections = state.userInputConnections
        val newConnections = new.userInputConnections


        return when (new.searchType) {
            // Only the first leg decides a match here; any later legs are ignored.
            SearchType.ONE_WAY, SearchType.RETURN -> {
                isSameConnection(prevConnections.firstOrNull(), newConnections.firstOrNull())
            }

            SearchType.MULTI_CITY -> {
                // Legs are compared pairwise in order, so the same legs reordered do not match.
                if (prevConnections.size != newConnections.size) return false
                prevConnections.zip(newConnections).all { (old, new) ->
                    isSameConnection(old, new)
                }
            }
        }
    }

    /**
     * Checks whether both booking flow states share the same booking details (based on selected fields).
     *
     * @param state The current booking state.
     * @param new The new booking state to compare.
     * @return True if all relevant details are equal between the two states.
     */
    fun hasSameBookingDetails(state: BookingFlowState?, new: BookingFlowState): Boolean {
        val currentDeparture = state?.firstWantedConnectionStopoverCode { origin }
        val previousDeparture = new.firstWantedConnectionStopoverCode { origin }

        val currentArrival = state?.firstWantedConnectionStopoverCode { destination }
        val previousArrival = new.firstWantedConnectionStopoverCode { destination }

        val currentCabin = state?.selectedCabinClassCode
        val previousCabin = new.selectedCabinClassCode

        // Codes are compared as ordered lists, so [A, B] versus [B, A] differs. A null old state
        // leaves this null against a list, so the whole check fails.
        val currentPax = state?.travelParty?.map { it.passengerTypeHolder.passengerType.code }
        val previousPax = new.travelParty.map { it.passengerTypeHolder.passengerType.code }

        val currentSearchType = state?.searchType
        val previousSearchType = new.searchType


        return currentDeparture == previousDeparture
                && currentArrival == previousArrival
                && currentPax == previousPax
                && currentCabin == previousCabin
                && currentSearchType == previousSearchType
    }
}
