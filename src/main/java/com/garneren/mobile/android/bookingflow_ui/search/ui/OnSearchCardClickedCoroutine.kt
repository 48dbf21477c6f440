package com.garneren.mobile.android.bookingflow_ui.search.ui

import com.garneren.mobile.android.booking.feature.suggestedsearch.model.SuggestedSearchCardContent

/**
 * Coroutine used to handle click on a search card in the Suggested Searches section.
 * It saves the corresponding search and triggers the force search if needed.
 */
internal class OnSearchCardClickedCoroutine(
    private val content: SuggestedSearchCardContent?,
    private val model: BookingSearchViewModel,
    private val useForceSearch: Boolean,
    private val isRecentSearch: Boolean
) {
    suspend fun execute() {
        // A null content does nothing: no search is saved, the home-page flag is not set and no
        // force search is emitted.
        content?.let {
            model.bookingFlowRepository.saveSuggestedSearch(it)
            model.setSuggestedSearchFromHp(true)
            if (useForceSearch) {
                // The emitted value tells collectors whether the clicked card was a recent search.
                model.forceSearchMutable.emit(isRecentSearch)
            }
        }
    }
}
