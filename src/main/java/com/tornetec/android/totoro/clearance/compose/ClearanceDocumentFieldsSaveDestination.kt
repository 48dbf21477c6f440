/*
 * Passes the save-destination choice, read from a Compose state holder, to the view model's
 * setOptionValue.
 */
package com.tornetec.android.totoro.clearance.compose

import androidx.compose.runtime.State
import com.tornetec.android.totoro.clearance.viewmodel.ClearanceViewModel

private fun handleSaveDestinationState(
    isDouche: State<Boolean>,
    viewModel: ClearanceViewModel
) {
    viewModel.setOptionValue(isDouche.isSaveDestinationChecked())
}
