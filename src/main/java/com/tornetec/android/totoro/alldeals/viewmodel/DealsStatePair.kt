package com.tornetec.android.totoro.alldeals.viewmodel

import com.tornetec.android.totoro.alldeals.state.AllDealsDataState
import com.tornetec.android.totoro.alldeals.state.TopDealsDataState

/**
 * Combines the top deals and all deals data states into a pair.
 */
internal class DealsStatePair :
    suspend (TopDealsDataState, AllDealsDataState) -> Pair<TopDealsDataState, AllDealsDataState> {
    /**
     * The suspend function type lets this stand in for a two-argument suspend lambda; top deals
     * are always first, all deals second.
     */
    override suspend operator fun invoke(
        topDeals: TopDealsDataState,
        allDeals: AllDealsDataState
    ): Pair<TopDealsDataState, AllDealsDataState> {
        return Pair(topDeals, allDeals)
    }
}
