/*
 * Acts as a suspend callback for filtered deal-state pairs, updating the view model's filter flow
 * so that exactly one of two alerts is flagged. The pair it receives only triggers the update; the
 * choice depends solely on the currently selected cabin code.
 */
package com.tornetec.android.totoro.alldeals.viewmodel

import com.tornetec.android.totoro.alldeals.model.AllDealsFilterData
import com.tornetec.android.totoro.alldeals.state.AllDealsDataState
import com.tornetec.android.totoro.alldeals.state.TopDealsDataState
import kotlin.Pair

class UpdateShowErrorAlertAction(private val viewModel: AllDealsViewModel) : suspend (Pair<TopDealsDataState, AllDealsDataState>) -> Unit {

    override suspend operator fun invoke(pair: Pair<TopDealsDataState, AllDealsDataState>) {
        // Economy cabin shows the no-deals popup, any other cabin shows the error screen
        if (viewModel.filterMutableFlow.value?.selectedCabin?.code.equals("ECONOMY", ignoreCase = true)) {
            // If the filter value is null, the copy is null too and the flow keeps holding null.
            viewModel.filterMutableFlow.value = viewModel.filterMutableFlow.value?.copy(
                isShowErrorScreen = false,
                isShowNoDealsPopupForSelectedOrigin = true
            )
        } else {
            viewModel.filterMutableFlow.value = viewModel.filterMutableFlow.value?.copy(
                isShowErrorScreen = true,
                isShowNoDealsPopupForSelectedOrigin = false
            )
        }
    }
}
