/*
 * Handles one lowest-fare date item for a connection, deciding whether to fetch lowest fare offers
 * and storing the result through the view model's repository with setLowestFareOffer. On page 0 it
 * calls fetchLowestFareOffers with the state and, for return searches, a default item. On other
 * pages it calls fetchLowestFareOffersForConnection with a transaction link and date taken from
 * the state. Each path ends in a setLowestFareOffer call. The fetched result is null when the call
 * is disabled, when the link or date is missing, or when a fetch throws.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui

import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.booking.feature.model.flightlist.LowestFareDateInformation
import com.garneren.mobile.android.booking.feature.state.BookingFlowState
import com.garneren.mobile.android.bookingflow_ui.common.extension.createDefaultLowestFareDateInformation
import com.garneren.mobile.android.bookingflow_ui.common.extension.getLinkAndLowestFareDate
import com.google.firebase.crashlytics.FirebaseCrashlytics

internal class LowestFareInfoCollector(
    private val viewModel: FlightListViewModel,
    private val state: BookingFlowState,
    private val connectionIndex: Int,
) : suspend (LowestFareDateInformation, String) -> Unit {
    override suspend operator fun invoke(lowestFareDateInfo: LowestFareDateInformation, origin: String) {
        // When the call is disabled, no fetch is made, and the index stored is the selected page
        // itself rather than 0 or connectionIndex.
        if (lowestFareDateInfo.isLFOCallEnabled.not()) {
            viewModel.repository.setLowestFareOffer(lowestFareDateInfo, state.flowType, null, viewModel.pageState.selectedPage)
            return
        }
        // getLinkAndLowestFareDate may return null; the let turns that into a pair of nulls, so
        // the destructuring still works and the else-if below handles it.
        val (transactionLink, date) = state.getLinkAndLowestFareDate(lowestFareDateInfo, connectionIndex).let {
            it ?: return@let null to null
        }
        try {
            // Page 0 never uses transactionLink or date, so a missing link only matters on later
            // pages.
            if (viewModel.pageState.selectedPage == 0) {
                val defaultLowestFareDateInfo = if (state.searchType == SearchType.RETURN) {
                    state.createDefaultLowestFareDateInformation()
                } else {
                    null
                }
                viewModel.fetchLowestFareOffers(
                    state,
                    lowestFareDateInfo,
                    defaultLowestFareDateInfo,
                    origin
                ).let { fetchedLowestFareDateInfo ->
                    viewModel.repository.setLowestFareOffer(
                        lowestFareDateInfo,
                        state.flowType,
                        fetchedLowestFareDateInfo,
                        0
                    )
                }
            } else if (transactionLink == null || date == null) {
                // A missing link or date on a later page stores a null result under
                // connectionIndex without any fetch.
                viewModel.repository.setLowestFareOffer(lowestFareDateInfo, state.flowType, null, connectionIndex)
            } else {
                viewModel.fetchLowestFareOffersForConnection(
                    transactionLink,
                    date,
                    origin
                ).let { fetchedLowestFareDateInfo ->
                    viewModel.repository.setLowestFareOffer(
                        lowestFareDateInfo,
                        state.flowType,
                        fetchedLowestFareDateInfo,
                        connectionIndex
                    )
                }
            }
        } catch (e: java.lang.Exception) {
            // Cancellation is rethrown so coroutine cancellation still propagates instead of being
            // logged and stored as a failed fetch.
            if (e is kotlin.coroutines.cancellation.CancellationException) throw e
            val firebase = FirebaseCrashlytics.getInstance()
            firebase.log("Something went wrong with fetching lowest fare")
            firebase.recordException(e)
            // Uses the same index choice as the try block, 0 on the first page and connectionIndex
            // otherwise, so a failure is stored where a success would have gone.
            val index = if (viewModel.pageState.selectedPage == 0) 0 else connectionIndex
            viewModel.repository.setLowestFareOffer(lowestFareDateInfo, state.flowType, null, index)
        }
    }
}
