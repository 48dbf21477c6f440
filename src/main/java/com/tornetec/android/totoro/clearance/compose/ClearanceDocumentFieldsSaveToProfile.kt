/*
 * Forwards the save-to-profile flag, read from a MutableState holder, to the view model's
 * setSaveToProfile on each call.
 */
package com.tornetec.android.totoro.clearance.compose

import androidx.compose.runtime.MutableState
import com.tornetec.android.totoro.clearance.viewmodel.ClearanceViewModel

private fun handleSaveToProfileState(
    saveToProfileState: MutableState<Boolean>,
    viewModel: ClearanceViewModel
) {
    viewModel.setSaveToProfile(saveToProfileState.isSaveToProfileChecked())
}
