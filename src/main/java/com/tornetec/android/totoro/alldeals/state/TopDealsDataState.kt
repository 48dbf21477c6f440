/*
 * Models the four outcomes of loading the top deals: still loading, a loaded list of deals, empty,
 * or error.
 */
package com.tornetec.android.totoro.alldeals.state

import com.garneren.mobile.android.apolloclient.model.bestdeals.BestDeal

sealed class TopDealsDataState {
    data object Loading : TopDealsDataState()
    /**
     * Holds a list of BestDeal items, where the all-deals state holds one data object.
     */
    data class Success(val data: List<BestDeal>) : TopDealsDataState()
    data object Empty : TopDealsDataState()
    data object Error : TopDealsDataState()
}
