package com.garneren.mobile.android.bookingflow_ui.search.ui

import com.garneren.mobile.android.booking.feature.extension.toBookingTypeLabel
import com.garneren.mobile.android.booking.feature.model.FlowType
import com.garneren.mobile.android.booking.feature.suggestedsearch.state.SuggestedSearchDataState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Retrieve and observe the suggested search state from the suggested search component,
 * based on the stopovers of the given flow type.
 */
internal class SuggestedSearchesStateLambda(private val model: BookingSearchViewModel) {
    /**
     * Stopovers are fetched once, when this is called, not again on later emissions. Each state is
     * paired with the requested type so collectors can tell which type it belongs to.
     */
    suspend operator fun invoke(type: FlowType): Flow<Pair<SuggestedSearchDataState, FlowType>> {
        val suggestedSearchComponent = model.suggestedSearchComponent
        val stopovers = model.fetchStopoversForFlowType(type.toBookingTypeLabel())

        return suggestedSearchComponent.observeSuggestedSearchState(stopovers).map { Pair(it, type) }
    }
}
