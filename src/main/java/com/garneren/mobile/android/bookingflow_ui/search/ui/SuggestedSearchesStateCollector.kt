/*
 * Publishes suggested search data to the view model and then sets default booking preferences for
 * the paired flow type. The data is prepared on the IO dispatcher and the prepared value is
 * published; if preparation throws, the raw data is published instead. A null data value skips
 * both steps.
 */
package com.garneren.mobile.android.bookingflow_ui.search.ui

import com.garneren.mobile.android.booking.feature.model.FlowType
import com.garneren.mobile.android.booking.feature.model.search.BookingSearchPreferences
import com.garneren.mobile.android.booking.feature.suggestedsearch.extension.toBookingSearchPreferences
import com.garneren.mobile.android.booking.feature.suggestedsearch.state.SuggestedSearchDataState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

internal class SuggestedSearchesStateCollector(
    private val model: BookingSearchViewModel
) : FlowCollector<Pair<SuggestedSearchDataState?, FlowType>> {

    override suspend fun emit(value: Pair<SuggestedSearchDataState?, FlowType>) {
        handleSuggestedSearchState(value)
    }

    private suspend fun handleSuggestedSearchState(
        state: Pair<SuggestedSearchDataState?, FlowType>
    ) {
        val suggestedSearchData = state.first ?: return
        var defaultPreferences: BookingSearchPreferences? = null

        // Preparation runs on the IO dispatcher. Any exception from it other than cancellation is
        // caught and only yields false.
        val statePrepared = try {
            model.suggestedSearchDataMutable.value =
                withContext(model.dispatcherProvider.io()) {
                    suggestedSearchData.prepare()
                }
            true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            false
        }

        // Fall back to the unprepared data when preparing it failed
        if (!statePrepared) model.suggestedSearchDataMutable.value = suggestedSearchData

        // Defaults come from the unprepared data's favourite, so they are null when it has no
        // favourite.
        defaultPreferences = suggestedSearchData.favourite?.toBookingSearchPreferences()
        model.setDefaultBookingPreferences(
            state.second,
            defaultPreferences
        )
    }
}
