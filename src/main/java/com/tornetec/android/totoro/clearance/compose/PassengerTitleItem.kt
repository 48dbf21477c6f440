package com.tornetec.android.totoro.clearance.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.tornetec.android.totoro.clearance.model.ChecklistItem
import com.tornetec.android.totoro.clearance.viewmodel.ClearanceViewModel

/**
 * Represents a passenger name item in the passenger list.
 *
 * @property passengerId The ID of the passenger.
 */
internal class PassengerTitleItem(
    private val item: ChecklistItem.ChecklistPassengerNameItem,
    private val viewModel: ClearanceViewModel,
    private val passengerId: Int
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // The logo is looked up by passengerId, not read from item, each time this item
        // recomposes.
        ClearancePassengerTitle(item, viewModel.getUserLogo(passengerId))
    }
}
