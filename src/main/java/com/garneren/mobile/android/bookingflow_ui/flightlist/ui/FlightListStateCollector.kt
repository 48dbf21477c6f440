/*
 * Turns each (cabin class code, booking state) pair into view model updates for the flight list of
 * one connection, chosen by index. Every emission first pushes the reward-flow flag and the
 * stopover pair for that index. Only when the code differs from model.lastCabinClassCode does it
 * read that connection's available-offers data state, map it to an Error, Loading, Empty, Retry or
 * Success FlightListState, and write the result into flightListStateFlow. A code equal to
 * lastCabinClassCode sets Loading instead.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui

import com.garneren.mobile.android.booking.feature.extension.isRewardFlow
import com.garneren.mobile.android.booking.feature.model.flightlist.extension.extractDisclaimerPairs
import com.garneren.mobile.android.booking.feature.model.flightlist.extension.getFlightListItems
import com.garneren.mobile.android.booking.feature.state.BookingFlowState
import com.garneren.mobile.android.booking.feature.state.DataState
import com.garneren.mobile.android.bookingflow_ui.common.extension.getStopoverPair
import com.garneren.mobile.android.bookingflow_ui.flightlist.extension.findOffersErrorCode
import com.garneren.mobile.android.bookingflow_ui.flightlist.extension.findWarning
import com.garneren.mobile.android.bookingflow_ui.flightlist.extension.toCo2Information
import com.garneren.mobile.android.bookingflow_ui.flightlist.extension.toFlightInformationWrappers
import com.garneren.mobile.android.bookingflow_ui.flightlist.ui.state.FlightListState
import com.garneren.mobile.android.bookingflow_ui.flightlist.util.FlightListUtil
import com.garneren.mobile.android.travelapi.offers.model.offers.available_offers.response.AvailableOffersResponse
import kotlinx.coroutines.flow.FlowCollector

/**
 * index selects the entry in connectionStateMap and is passed to every per-connection helper, so
 * one collector serves a single connection.
 */
internal class FlightListStateCollector(
    private val model: FlightListViewModel,
    private val index: Int,
) : FlowCollector<Pair<String, BookingFlowState>> {
    override suspend fun emit(value: Pair<String, BookingFlowState>) {
        val code = value.first
        val state = value.second
        // These two emissions run for every state, before the code comparison below and whatever
        // its result.
        model.rewardFlowFlow.emit(state.flowType.isRewardFlow())

        val stopoverPair = state.getStopoverPair(index)
        model.stopoverFlow.emit(stopoverPair.first to stopoverPair.second)

        // An equal code skips the offers mapping entirely and falls through to the Loading branch
        // at the end.
        if (code != model.lastCabinClassCode) {
            val connectionState = state.connectionStateMap[index]
            // A missing entry for index, or a null availableOffers, counts as Initial and so
            // renders as Loading.
            val dataState = connectionState?.availableOffers ?: DataState.Initial

            model.flightListStateFlow.value =
                when (dataState) {
                    is DataState.Error -> {
                        FlightListState.Error(
                            errorCode = dataState.error.findOffersErrorCode(),
                            error = dataState.error,
                        )
                    }

                    DataState.Initial, is DataState.Loading -> {
                        FlightListState.Loading
                    }

                    DataState.Empty -> {
                        FlightListState.Empty(notificationList = model.notifications)
                    }

                    is DataState.Success<*> -> {
                        // Success is expected to carry an AvailableOffersResponse, and any other
                        // payload makes this cast throw out of emit.
                        val response = dataState.data as AvailableOffersResponse
                        val warning =
                            response.warnings.findWarning()

                        // Branches are checked in order: link data wins over warnings, and a
                        // warning wins over items, so a response with both link data and a warning
                        // yields Retry.
                        when {
                            // Retry case
                            response.availableOffersLinkData != null -> {
                                FlightListState.Retry(response.availableOffersLinkData)
                            }

                            // Warning case
                            warning != null -> {
                                // A warning is reported through the same Error state as a failed
                                // request, with the warning text as the Throwable message.
                                FlightListState.Error(
                                    errorCode = warning.code,
                                    error = Throwable(warning.text),
                                )
                            }

                            // Normal case (may be empty or with data)
                            else -> {
                                // Items are rebuilt from the whole state for this code and index,
                                // so a successful response can still map to Empty.
                                val flightListItems = state.getFlightListItems(code, index)

                                if (flightListItems.isEmpty()) {
                                    FlightListState.Empty(
                                        notificationList = model.notifications,
                                    )
                                } else {
                                    val disclaimers = response.disclaimers.extractDisclaimerPairs()
                                    // with(FlightListUtil) brings buildDisclaimers into scope, and
                                    // the seat-map flag is true when at least one item is seat-map
                                    // eligible, for example one eligible flight among ten.
                                    val flightDisclaimers = with(FlightListUtil) {
                                        disclaimers.buildDisclaimers(
                                            model.stringProvider,
                                            flightListItems.any { it.isSeatMapEligible },
                                        )
                                    }

                                    FlightListState.Success(
                                        flightInformationList =
                                            flightListItems.toFlightInformationWrappers(
                                                index,
                                                state.flowType,
                                                state.referenceCabinClasses,
                                                state.selectedCabinClassCode,
                                            ),
                                        disclaimersToHighlight = flightDisclaimers.highlightedDisclaimers,
                                        disclaimerList = flightDisclaimers.regularDisclaimers,
                                        co2Information = response.environmentalInformation.toCo2Information(),
                                        notificationList = model.notifications,
                                    )
                                }
                            }
                        }
                    }
                }
        } else {
            model.flightListStateFlow.value = FlightListState.Loading
        }
    }
}
