/*
 * Works as a suspend two-argument function that nests a top and all deals state pair with optional
 * filter data, giving the element type the filtered and deeplink collectors take.
 */
package com.tornetec.android.totoro.alldeals.viewmodel

import com.tornetec.android.totoro.alldeals.model.AllDealsFilterData
import com.tornetec.android.totoro.alldeals.state.AllDealsDataState
import com.tornetec.android.totoro.alldeals.state.TopDealsDataState

/**
 * Combines the pair of deal states with the filter data into a pair.
 */
internal class PairWithFilterData :
    suspend (Pair<TopDealsDataState, AllDealsDataState>, AllDealsFilterData?) -> Pair<Pair<TopDealsDataState, AllDealsDataState>, AllDealsFilterData?> {
    override suspend operator fun invoke(
        state: Pair<TopDealsDataState, AllDealsDataState>,
        filters: AllDealsFilterData?
    ): Pair<Pair<TopDealsDataState, AllDealsDataState>, AllDealsFilterData?> {
        // A null filters value is kept, so the result is still a pair whose second element is
        // null.
        return Pair(state, filters)
    }
}
