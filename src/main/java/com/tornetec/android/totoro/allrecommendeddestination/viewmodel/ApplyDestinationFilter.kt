/*
 * Applies the pending filter state to the recommended-destination list. It marks the chosen search
 * item as selected, then either opens one city's details or runs the theme, budget,
 * flight-duration and search-item filters over the pending data. Results are written to
 * _tmpFilterData first and copied to _filterData only when the caller asks for them to be shown.
 */
package com.tornetec.android.totoro.allrecommendeddestination.viewmodel

import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.ui.base.compose.components.selectors.enums.LocationPickerLabelType
import com.garneren.mobile.android.ui.base.compose.components.selectors.model.AppLocationSearchItem
import com.tornetec.android.totoro.allrecommendeddestination.helper.RecommendedDestinationHelper

internal suspend fun AllRecommendedDestinationViewModel.applyDestinationFilter(
    selectedSearchItem: AppLocationSearchItem?,
    isFromDestinationListScreenOrChangeOrigin: Boolean,
    showDestinationClicked: Boolean
) {
    selectedSearchItem?.let { item ->
        sendUserClickedOnItemInSearchScreenEvent(item.itemCode.orDash())
        // Only items whose code matches are flagged as selected, and every other item is cleared,
        // so an earlier selection never lingers.
        _sortedSearchList.value = _sortedSearchList.value.map {
            if (
                it.itemCode == item.itemCode
            )it.copy(isSelected = true)
            else it.copy(isSelected = false)
        }
    }
    val allDestinationList = _tmpFilterData.value?.allDestinationList
    val themeList =
        _tmpFilterData.value?.themesList?.filter { it.isSelected == true }?.map { it.code }.orEmpty()

    // This is read after the update above, so a new pick wins; with a null argument the previous
    // selection is kept.
    val selectedOriginItem = _sortedSearchList.value.firstOrNull { it.isSelected }
    val selectedFlightDuration = _tmpFilterData.value?.selectedFlightDuration
    val minMaxBudget = _tmpFilterData.value?.minMaxBudget ?: Pair(null, null)
    val selectedBudget = _tmpFilterData.value?.selectedBudget ?: Pair(null, null)
    if (allDestinationList != null) {
        // A city pick skips filtering: the first destination with that code in any region and
        // country is shown directly, and nothing happens if none matches.
        if (selectedOriginItem?.labelType == LocationPickerLabelType.CITY) {
            val destination = allDestinationList.asSequence().flatMap { region -> region.countries }
                .flatMap { country -> country.destinations }
                .firstOrNull { it.code == selectedOriginItem?.itemCode }
            destination?.let {
                clearSearchSelection()
                _selectedRecommendedDestinationData.emit(getRecommendedDestinationData(it))
            }
        } else {
            // The filters nest from the inside out: themes first, then budget, then flight
            // duration, then the selected search item.
            val filteredList = applySelectedSearchItemFilter(
                RecommendedDestinationHelper.applyFlightDurationFilter(
                    RecommendedDestinationHelper.applyBudgetFilter(
                        applyThemeFilter(
                            allDestinationList,
                            themeList
                        ), selectedBudget
                    ), selectedFlightDuration
                ), selectedOriginItem
            )
            _tmpFilterData.value = _tmpFilterData.value?.copy(
                allDestinationList = filteredList,
                destinationCount = getDestinationCount(filteredList, selectedBudget, minMaxBudget),
                filterHeader = getFilterHeader(selectedOriginItem, filteredList),
                isEmpty = filteredList.isEmpty()
            )
            // Without either flag, the result stays pending in _tmpFilterData.
            if (isFromDestinationListScreenOrChangeOrigin || showDestinationClicked) {
                _filterData.value = _tmpFilterData.value
                _filterData.emit(_tmpFilterData.value)
            }
        }
    }
}
