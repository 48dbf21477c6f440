/*
 * Applies a search-item selection and the pending filter choices to the destination list held by
 * AllDestinationViewModel. run first marks the chosen item in _originSearchItemsListState, then
 * reads themes, budget and flight duration from pendingFilterDataState. A selected city cuts
 * filtering short: the matching destination is emitted on recommendedDestinationState instead.
 * Otherwise the filtered regions, header, count and empty flag are written back to
 * pendingFilterDataState and, in three caller-driven cases, copied to filterDataState.
 */
package com.tornetec.android.totoro.alldestinations.viewmodel

import com.garneren.mobile.android.apolloclient.model.alldestinations.InspireRegion
import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.ui.base.compose.components.selectors.enums.LocationPickerLabelType
import com.garneren.mobile.android.ui.base.compose.components.selectors.model.AppLocationSearchItem
import com.tornetec.android.totoro.alldestinations.helper.RecommendedDestinationHelper

/**
 * Marks the selected search item, then either emits the destination matching a selected city
 * or applies the theme, price, duration and location filters to the pending filter data.
 */
internal class DestinationListFilter(
    private val selectedSearchItem: AppLocationSearchItem?,
    private val model: AllDestinationViewModel,
    private val isFromDestinationListScreenOrChangeOrigin: Boolean,
    private val showDestinationClicked: Boolean
) {
    /**
     * Nothing after the selection step happens when pendingFilterDataState holds null or has no
     * allDestinationList, because the let on allDestinationData is then skipped.
     */
    suspend fun run() {
        selectedSearchItem?.let {
            model.trackCustomEvent(it.itemCode.orDash())
            // Exactly the items sharing the given itemCode end up selected and every other item is
            // cleared, so the later find on isSelected sees this choice; with a null
            // selectedSearchItem the earlier selection is kept.
            model._originSearchItemsListState.value = model._originSearchItemsListState.value.map { currentItem ->
                if (currentItem.itemCode == it.itemCode) {
                    currentItem.copy(isSelected = true)
                } else {
                    currentItem.copy(isSelected = false)
                }
            }
        }
        val allDestinationData = model.pendingFilterDataState.value?.allDestinationList
        // Only the codes of selected themes are kept; a missing themes list becomes an empty list.
        val themeFiltered = model.pendingFilterDataState.value?.themesList
            ?.filter { it.isSelected }
            ?.map { it.code } ?: emptyList()
        // Read after the update above, so it reflects the new selection or, when none was passed,
        // whichever item was already selected.
        val filterSelectedSearchItem = model._originSearchItemsListState.value.find { it.isSelected }
        val flightDuration = model.pendingFilterDataState.value?.selectedFlightDuration
        // Missing budgets default to a pair of nulls instead of skipping price filtering or
        // counting.
        val minMaxBudget = model.pendingFilterDataState.value?.minMaxBudget ?: Pair(null, null)
        val selectedBudget = model.pendingFilterDataState.value?.selectedBudget ?: Pair(null, null)

        allDestinationData?.let { allDestList ->
            if (filterSelectedSearchItem?.labelType == LocationPickerLabelType.CITY) {
                // Scans regions in list order and takes the first destination whose cityCode
                // equals the item code, so a city listed in several regions resolves to the
                // earliest one.
                val singleRecommendedDestination = allDestList
                    .asSequence()
                    .flatMap { regionDestinations(it) }
                    .firstOrNull { it.inspiredDestinationLocation.cityCode == filterSelectedSearchItem.itemCode }

                singleRecommendedDestination?.let { inspiredDestination ->
                    model.refreshOriginSearchItems()

                    model.recommendedDestinationState.emit(
                        model.buildRecommendedDestinationData(inspiredDestination)
                    )
                }
                // Leaves the let whether or not a match was found, so for a city neither
                // pendingFilterDataState nor filterDataState is updated here.
                return@let
            }
            // Filters nest from the inside out: themes first, then price by selectedBudget, then
            // flight duration, and location last.
            val filtered = model.filterRegionsByLocation(
                RecommendedDestinationHelper.filterByDuration(
                    RecommendedDestinationHelper.filterByPrice(
                        model.filterRegionsByThemes(allDestList, themeFiltered),
                        selectedBudget
                    ),
                    flightDuration
                ),
                filterSelectedSearchItem
            )

            // If pendingFilterDataState is null, copy is skipped and null is stored; the count
            // receives both the chosen and the min/max budget.
            model.pendingFilterDataState.value =
                model.pendingFilterDataState.value?.copy(
                    filteredDestinationList = filtered,
                    filteredListHeader = model.resolveLocationName(filterSelectedSearchItem, filtered),
                    filteredDestinationCount = model.countDestinationsFor(
                        filtered,
                        selectedBudget = selectedBudget,
                        minMaxBudget = minMaxBudget
                    ),
                    noSearchFilterResult = filtered.isEmpty()
                )

            // Results reach filterDataState only in these three cases; otherwise they remain only
            // in pendingFilterDataState.
            if (isFromDestinationListScreenOrChangeOrigin || showDestinationClicked || model.deepLinkData != null) {
                model.filterDataState.value = model.pendingFilterDataState.value
                model.filterDataState.emit(
                    model.pendingFilterDataState.value
                )
            }
        }
    }

    private fun regionDestinations(region: InspireRegion) = region.inspiredDestinationList
}
