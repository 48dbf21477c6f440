package com.tornetec.android.totoro.clearance.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.tornetec.android.totoro.clearance.model.ChecklistItem
import com.tornetec.android.totoro.clearance.viewmodel.ClearanceValueSetViewModel
import com.tornetec.android.totoro.clearance.viewmodel.ClearanceViewModel

/**
 * Represents a secondary document card item in the passenger list.
 *
 * @property viewModel The clearance view model to interact with the UI logic.
 */
internal class SecondaryDocumentCardItem(
    private val viewModel: ClearanceViewModel,
    private val valueSetViewModel: ClearanceValueSetViewModel,
    private val checklistItems: List<ChecklistItem>,
    private val onAddDocClicked: () -> Unit
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // Arguments are positional, so this order must stay in step with the parameter order of
        // ClearancePassengerSecondaryDocumentCard.
        ClearancePassengerSecondaryDocumentCard(
            viewModel,
            valueSetViewModel,
            checklistItems,
            onAddDocClicked
        )
    }
}
