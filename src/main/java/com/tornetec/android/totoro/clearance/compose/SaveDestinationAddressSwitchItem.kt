/*
 * Draws the save-destination-address-to-other-pax switch and keeps appliedModel in step with it.
 * The switch value comes from appliedModel's option flow, and a LaunchedEffect pushes each new
 * value back through SaveDestinationAddressEffect. A user toggle notifies viewModel and then
 * writes the checked value to appliedModel.
 */
package com.tornetec.android.totoro.clearance.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.garneren.mobile.android.passengerclearance.api.model.ClearanceDocument
import com.garneren.mobile.android.passengerclearance.api.model.ClearancesOption
import com.tornetec.android.totoro.clearance.viewmodel.ClearanceViewModel

internal class SaveDestinationAddressSwitchItem(
    private val appliedModel: ClearanceViewModel,
    private val viewModel: ClearanceViewModel,
    private val document: ClearanceDocument?
) : @Composable LazyItemScope.() -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Collected with lifecycle awareness, so flow updates are only taken in while the
        // lifecycle is at least started.
        val field by appliedModel.saveDestinationAddressToOtherPax.collectAsStateWithLifecycle()
        // Reading the delegated `field` inside derivedStateOf makes the Boolean recompute whenever
        // the collected option changes, even though remember has no key.
        val switchValueState = remember { derivedStateOf { optionValueState(field) } }
        // Keyed on the Boolean value, so the effect reruns and resends the value only when the
        // switch state actually flips.
        LaunchedEffect(
            switchValueState.booleanState(),
            SaveDestinationAddressEffect(appliedModel, switchValueState)
        )

        ClearanceSaveDocumentSwitchView(
            switchValueState.booleanState(),
            field?.name ?: "",
            "clearance_edit_document_screen_save_destination_address_to_other_pax_switch",
        ) { checked: Boolean ->
            onSaveDestinationAddressToggled(
                viewModel = viewModel,
                document = document,
                appliedModel = appliedModel,
                checked = checked,
            )
        }
    }

    companion object {
        private fun optionValueState(state: ClearancesOption?): Boolean {
            // String.toBoolean is case-insensitive for "true", so "TRUE" gives true, while "yes",
            // a null value or a null option (via "") give false.
            return (state?.value ?: "").toBoolean()
        }

        private fun State<Boolean>.booleanState(): Boolean {
            return this.value
        }

        private fun onSaveDestinationAddressToggled(
            viewModel: ClearanceViewModel,
            document: ClearanceDocument?,
            appliedModel: ClearanceViewModel,
            checked: Boolean,
        ) {
            // Passes an empty string as the type code when there is no document.
            viewModel.onUserClicksOnSaveToProfileToggle(document?.documentTypeCode.orEmpty())
            appliedModel.setSaveDestinationAddressToOtherPaxState(checked)
        }
    }
}
