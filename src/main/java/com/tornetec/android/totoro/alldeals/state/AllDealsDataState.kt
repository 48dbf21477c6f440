package com.tornetec.android.totoro.alldeals.state

import com.garneren.mobile.android.apolloclient.model.bestdeals.AllBestDealsData

/**
 * Represents the different states that can occur when loading
 * the “All Deals” data.
 */
sealed class AllDealsDataState {

    /**
     * Represents a loading state.
     */
    data object Loading : AllDealsDataState()

    /**
     * Represents a successful data load state.
     *
     * @property data The loaded [AllBestDealsData].
     */
    data class Success(val data: AllBestDealsData) : AllDealsDataState()

    /**
     * Represents an empty state.
     */
    data object Empty : AllDealsDataState()

    /**
     * Represents an error state.
     */
    data object Error : AllDealsDataState()
}
