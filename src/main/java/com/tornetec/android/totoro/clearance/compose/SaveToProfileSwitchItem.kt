/*
 * Draws the save-to-profile switch for a clearance document and keeps appliedModel's
 * save-document-to-profile state in step with it. The switch's field is found among the document's
 * fields by the SaveToProfile code. Its checked value is derived from that field's stored value,
 * and its label comes from the field type. An effect pushes each new checked value to
 * appliedModel. A user toggle first notifies viewModel with the document type code, then stores
 * the new value in appliedModel.
 */
package com.tornetec.android.totoro.clearance.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

import com.garneren.mobile.android.passengerclearance.api.model.ClearanceDocument
import com.garneren.mobile.android.passengerclearance.api.model.ClearanceField
import com.tornetec.android.totoro.clearance.model.ClearanceFieldType
import com.tornetec.android.totoro.clearance.model.toClearanceFieldType
import com.tornetec.android.totoro.clearance.viewmodel.ClearanceViewModel

internal class SaveToProfileSwitchItem(
    private val appliedModel: ClearanceViewModel,
    private val viewModel: ClearanceViewModel,
    private val document: ClearanceDocument?
) : @Composable LazyItemScope.() -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        // remember is keyed on document, so this field lookup is redone whenever a new document
        // arrives while the item stays in composition.
        val fieldState = remember(document) { derivedStateOf { findSaveToProfileField(document) } }
        // Keyed on fieldState, so a new document's lookup also produces a fresh checked-value
        // derivation instead of one tied to the old field state.
        val switchValueState =
            remember(fieldState) { derivedStateOf { isSaveToProfileChecked(fieldState) } }
        // Runs on first composition and again whenever the checked value flips, so the value
        // stored in the document also seeds appliedModel before any user toggle.
        LaunchedEffect(switchValueState.booleanState()) {
            appliedModel.setSaveDocumentToProfileState(switchValueState.booleanState())
        }
        // The label is empty when there is no document, no matching field or no label for its
        // type.
        ClearanceSaveDocumentSwitchView(
            switchValueState.booleanState(),
            currentField(fieldState)?.code?.toClearanceFieldType()?.getLabel(LocalContext.current).orEmpty(),
            "clearance_edit_document_screen_save_to_profile_switch",
        ) { checked: Boolean ->
            onSaveToProfileToggled(
                viewModel = viewModel,
                document = document,
                appliedModel = appliedModel,
                checked = checked,
            )
        }
    }

    companion object {
        private fun findSaveToProfileField(document: ClearanceDocument?): ClearanceField? {
            // The first field whose code matches wins if codes repeat, and the result is null when
            // the document, its fields or a match is absent.
            return document?.fields?.find { field ->
                field.code == ClearanceFieldType.SaveToProfile.fieldName
            }
        }

        private fun currentField(state: State<ClearanceField?>): ClearanceField? {
            return state.value
        }

        private fun isSaveToProfileChecked(state: State<ClearanceField?>): Boolean {
            // A stored value of "True" gives true; "1", null or a missing field (via "") give
            // false.
            return (currentField(state)?.value ?: "").toBoolean()
        }

        private fun State<Boolean>.booleanState(): Boolean {
            return this.value
        }

        private fun onSaveToProfileToggled(
            viewModel: ClearanceViewModel,
            document: ClearanceDocument?,
            appliedModel: ClearanceViewModel,
            checked: Boolean,
        ) {
            // Same order as the destination-address switch: notify viewModel first, using an empty
            // type code when the document is null, then store the checked value.
            viewModel.onUserClicksOnSaveToProfileToggle(document?.documentTypeCode.orEmpty())
            appliedModel.setSaveDocumentToProfileState(checked)
        }
    }
}
