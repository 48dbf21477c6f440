package com.garneren.mobile.android.bookingflow_ui.topdeals.topdealdetails.state

import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealdetails.model.TopDealDetailed

/**
 * Represents the various states of the Top Deal details.
 *
 * This sealed class models the full lifecycle of fetching Top Deal information,
 * allowing the UI to react to loading, error, and data success states.
 */
sealed class TopDealDetailsState {

    /** State with no data loaded. */
    object Empty : TopDealDetailsState()

    /** State when deal details are being fetched. */
    object Loading : TopDealDetailsState()

    /**
     * State when deal details are successfully retrieved.
     *
     * @param dealDetails The fully detailed Top Deal object with details and disclaimer.
     */
    data class Success(val dealDetails: TopDealDetailed) : TopDealDetailsState()

    /** State when an error occurs during deal details fetching. */
    object Error : TopDealDetailsState()
}
