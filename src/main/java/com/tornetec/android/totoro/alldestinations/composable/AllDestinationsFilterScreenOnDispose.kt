/*
 * Holds Compose states and the view model, and when the effect is disposed it reads their current
 * values then. Depending on those values it sends either the filter data or a destination refresh
 * to the view model.
 */
package com.tornetec.android.totoro.alldestinations.composable

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.tornetec.android.totoro.alldestinations.model.AllDestinationFilterData
import com.tornetec.android.totoro.alldestinations.viewmodel.AllDestinationViewModel

/**
 * Disposable effect with state for filter screen.
 *
 */
class AllDestinationsFilterScreenOnDispose (
    private val originChanged : State<Boolean>,
    private val viewModel: AllDestinationViewModel,
    private val filterDataState: State<AllDestinationFilterData>,
    private val popupVisible: MutableState<Boolean>

) : DisposableEffectResult {
    override fun dispose() {
        // Nothing happens while isStateTrue() holds for popupVisible. Otherwise originChanged
        // picks one of the two view model calls.
        if (!popupVisible.isStateTrue() && !originChanged.value){
            viewModel.setFilterData(filterDataState.value)
        }else if (!popupVisible.isStateTrue() && originChanged.value){
            viewModel.updateDestinations(shouldReTriggerCall = true)
        }
    }
}
