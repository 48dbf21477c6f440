/*
 * When the effect is disposed and the popup is hidden, it hands the current filter state to the
 * view model, or, if the all-price filter is showing, has it re-apply filters and sorting with a
 * reset.
 */
package com.tornetec.android.totoro.alldeals.composable

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.tornetec.android.totoro.alldeals.viewmodel.AllDealsFilterData
import com.tornetec.android.totoro.alldeals.viewmodel.AllDealsViewModel

class AllDealsFilterDisposeEffect(
    private val showAllPriceFilter: State<Boolean>,
    private val viewModel: AllDealsViewModel,
    private val popupVisible: MutableState<Boolean>,
    private val filterState: State<AllDealsFilterData>
) : DisposableEffectResult {
    override fun dispose(): Unit {
        // Nothing runs while the popup is visible.
        if (!isPopupVisible(popupVisible) && !showAllPriceFilter.value) {
            viewModel.setFilterData(getFilterData(filterState))
        } else if (!isPopupVisible(popupVisible) && showAllPriceFilter.value) {
            viewModel.applyFiltersAndSorting(resetFilters = true)
        }
    }
}
