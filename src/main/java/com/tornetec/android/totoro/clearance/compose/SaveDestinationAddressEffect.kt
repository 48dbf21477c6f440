/*
 * Coroutine body that copies the current Boolean from the held State into the view model's
 * save-destination-address-to-other-pax setting when the effect starts.
 */
package com.tornetec.android.totoro.clearance.compose

import androidx.compose.runtime.State

import com.tornetec.android.totoro.clearance.viewmodel.ClearanceViewModel

import kotlinx.coroutines.CoroutineScope

internal class SaveDestinationAddressEffect(
    private val viewModel: ClearanceViewModel,
    private val state: State<Boolean>
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.setSaveDestinationAddressToOtherPaxState(state.value)
    }
}
