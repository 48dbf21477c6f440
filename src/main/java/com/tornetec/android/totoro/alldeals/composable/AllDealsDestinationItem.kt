package com.tornetec.android.totoro.alldeals.composable

import androidx.compose.runtime.Composable
import com.garneren.mobile.android.ui.base.compose.components.chip.ChipType
import com.garneren.mobile.android.ui.base.compose.components.chip.ChipView
import com.garneren.mobile.android.ui.base.compose.components.selectors.model.AppChoiceItem

/**
 * One region of the deals filter, as a square chip. A tap reports the region of [destinations]
 * whose label the chip shows, so the filter screen updates the region as the list holds it now.
 */
@Composable
fun AllDealsDestinationItem(
    destination: AppChoiceItem,
    destinations: List<AppChoiceItem>,
    onDestinationSelected: (AppChoiceItem) -> Unit
) {
    ChipView(
        type = ChipType.SQUARE,
        title = destination.label,
        isSelected = destination.isSelected,
        onChipClick = { label ->
            destinations.firstOrNull { it.label == label }?.let(onDestinationSelected)
        }
    )
}
