package com.tornetec.android.totoro.allrecommendeddestination.filters

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.tornetec.android.totoro.allrecommendeddestination.model.AllDestinationFilterData
import com.tornetec.android.totoro.allrecommendeddestination.viewmodel.AllRecommendedDestinationViewModel

/**
 * Disposable effect that handles filter data updates when the filter screen is disposed
 * Updates the view model based on user interactions
 *
 * @param changeOriginTapped State indicating if the change origin button was tapped
 * @param viewModel The view model to update
 * @param actualFilterData The current filter data to apply
 * @param showDestinationTapped State indicating if the show destinations button was tapped
 */
class FilterScreenDisposeEffect(
    private val changeOriginTapped: State<Boolean>,
    private val viewModel: AllRecommendedDestinationViewModel,
    private val actualFilterData: State<AllDestinationFilterData?>,
    private val showDestinationTapped: MutableState<Boolean>
) : DisposableEffectResult {
    override fun dispose() {
        // Runs when the filter screen leaves composition. If "Show destinations" was tapped,
        // neither branch matches and nothing happens here. That is why the when needs no else
        // branch.
        when {
            // Neither "Show destinations" nor "Change origin" was tapped: apply the actual filter data
            !showDestinationTapped.value &&
                !changeOriginTapped.value -> {
                viewModel.updateFilterData(actualFilterData.value)
            }
            // "Change origin" was tapped without "Show destinations": filter the destination list again
            !showDestinationTapped.value &&
                changeOriginTapped.value -> {
                viewModel.filterDestinationList(isFromDestinationListScreenOrChangeOrigin = true)
            }
        }
    }
}
