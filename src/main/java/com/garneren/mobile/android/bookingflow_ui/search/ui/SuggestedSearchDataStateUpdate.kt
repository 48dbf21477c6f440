package com.garneren.mobile.android.bookingflow_ui.search.ui

import com.garneren.mobile.android.booking.feature.suggestedsearch.state.SuggestedSearchDataState

/**
 * Update the given search data state through the suggested search component.
 */
internal class SuggestedSearchDataStateUpdate(
    private val model: BookingSearchViewModel,
    private val state: SuggestedSearchDataState?
) {
    /**
     * A null state is passed to the component unchanged, and the result may also be null.
     */
    suspend fun execute(): SuggestedSearchDataState? =
        model.suggestedSearchComponent.updateSearchDataState(state)
}
