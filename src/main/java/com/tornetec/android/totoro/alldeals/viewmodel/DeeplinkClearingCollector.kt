/*
 * Reacts to each combined deal-state and filter emission by running the view model's deeplink
 * filters and then setting the repository's deal data to null; the emitted value's contents do not
 * change what happens, so upstream filtering alone decides when this runs.
 */
package com.tornetec.android.totoro.alldeals.viewmodel

import com.garneren.mobile.android.booking.feature.IDeeplinkDataStoreRepository
import com.tornetec.android.totoro.alldeals.model.AllDealsFilterData
import com.tornetec.android.totoro.alldeals.state.AllDealsDataState
import com.tornetec.android.totoro.alldeals.state.TopDealsDataState
import kotlinx.coroutines.flow.FlowCollector

internal class DeeplinkClearingCollector(
    private val viewModel: AllDealsViewModel,
    private val repository: IDeeplinkDataStoreRepository
) : FlowCollector<Pair<Pair<TopDealsDataState, AllDealsDataState>, AllDealsFilterData?>> {

    override suspend fun emit(value: Pair<Pair<TopDealsDataState, AllDealsDataState>, AllDealsFilterData?>) {
        clearDeeplinkAndRefresh(value)
    }

    private suspend fun clearDeeplinkAndRefresh(
        pair: Pair<Pair<TopDealsDataState, AllDealsDataState>, AllDealsFilterData?>
    ) {
        viewModel.runDeeplinkFilters()
        // Clearing comes after runDeeplinkFilters returns, so if that call throws, the stored deal
        // data is left in place.
        repository.setDealData(null)
    }
}
