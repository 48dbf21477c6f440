package com.tornetec.android.totoro.alldeals.viewmodel

import com.garneren.mobile.android.apolloclient.model.bestdeals.BestDeal
import com.garneren.mobile.android.apolloclient.model.bestdeals.BestDealZone
import com.garneren.mobile.android.ui.base.compose.components.selectors.model.AppLocationSearchItem

/**
 * Finds and selects an inspired deal matching the selected search item.
 *
 * @param allDeals All best deal zones from all-deals data
 * @param topDeals Top deals from top-deals data
 * @param selectedSearchItem The search item to check against
 * @param viewModel The view model holding the mutable flow
 */
internal class InspiredDealSelector(
    private val allDeals: List<BestDealZone>,
    private val topDeals: List<BestDeal>,
    private val selectedSearchItem: AppLocationSearchItem,
    private val viewModel: AllDealsViewModel
) {
    /**
     * Searches the inspired deals of all zones, then the top deals, for one whose
     * `inspiredDestination.cityCode` matches the search item's code.
     * If found, deselects all locations and emits the match.
     */
    suspend fun selectInspiredDeal() {
        // Zone deals are searched lazily and stop at the first match. Top deals are only searched
        // when no zone deal matches, so a zone match always wins.
        val selectedInspired = allDeals
            .asSequence()
            .flatMap { allDealsZone -> allDealsZone.inspiredDealsList }
            .find { deal ->
                deal.inspiredDestination?.cityCode == selectedSearchItem.itemCode &&
                    deal.inspiredDestination != null
            }
            ?: topDeals.find { deal -> deal.inspiredDestination?.cityCode == selectedSearchItem.itemCode }

        // When nothing matches, locations stay selected and nothing is emitted. Otherwise
        // locations are deselected before the match is emitted.
        if (selectedInspired != null) {
            viewModel.deselectAllLocations()
            viewModel.bestDealMutableFlow.emit(selectedInspired)
        }
    }
}
