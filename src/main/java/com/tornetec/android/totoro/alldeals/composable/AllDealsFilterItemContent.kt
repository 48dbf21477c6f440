/*
 * Draws one square, deselectable chip for the item at a given index and sends chip clicks to the
 * view model's region selection.
 */
package com.tornetec.android.totoro.alldeals.composable

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.garneren.mobile.android.ui.base.compose.components.chip.ChipView
import com.garneren.mobile.android.ui.base.compose.components.chip.enums.ChipTypeEnum
import com.garneren.mobile.android.ui.base.compose.components.selectors.model.AppChoiceItem
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.tornetec.android.totoro.alldeals.viewmodel.AllDealsViewModel

class AllDealsFilterItemContent(
    private val items: List<AppChoiceItem>,
    private val selectedState: State<List<AppChoiceItem>>,
    private val viewModel: AllDealsViewModel
) {

    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int
    ) {
        // Throws if index is outside items, so callers must stay within this list's size.
        val item = items[index]
        // The checked look comes from item.isSelected, while clicks are resolved against
        // selectedState.
        ChipView(
            chipType = ChipTypeEnum.SQUARE,
            text = item.label,
            selected = item.isSelected,
            horizontalPadding = AeroPaddings.padding12,
            isDeselectEnabled = true,
            onCheckedChange = { clickedItemTitle: String ->
                val clickedItem = selectedState.value.firstOrNull { it.label == clickedItemTitle }
                if (clickedItem != null) {
                    // The clicked label is looked up in selectedState's current list, not in
                    // items; the first item with that label wins, and no match leaves the
                    // selection unchanged.
                    viewModel.updateRegionSelection(clickedItem)
                }
            }
        )
    }
}
