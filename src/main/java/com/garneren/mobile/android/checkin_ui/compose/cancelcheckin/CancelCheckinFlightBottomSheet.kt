package com.garneren.mobile.android.checkin_ui.compose.cancelcheckin

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

/**
 * Compose the option list of connections to see on which to base the cancel option
 * @param optionList options to choose from
 * @param automationTagPrefix prefix of the list's automation tag
 * @param onItemSelected called with whether the newly chosen option has more than one connection
 */
@Composable
fun CancelCheckinFlightBottomSheet(
    optionList: List<CancelCheckinConnectionOption>,
    automationTagPrefix: String,
    onItemSelected: (Boolean) -> Unit
) {
    // Keyed on optionList, so a new list resets the choice to its first option flagged isSelected.
    // It is null when no option is flagged, so no radio button shows as selected.
    var selectedOption by remember(optionList) {
        mutableStateOf(optionList.firstOrNull { it.isSelected })
    }
    // An empty list renders nothing, not even the tagged list.
    if (optionList.isNotEmpty()) {
        LazyColumn(
            modifier = Modifier
                .automationTag("${automationTagPrefix}_option_list")
                .padding(AeroPaddings.padding16),
            verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding12),
        ) {
            items(optionList) { option ->
                CancelCheckinSegmentRadioButton(
                    selectedOption == option,
                    option
                ) {
                    // Tapping the current option again does nothing, so onItemSelected fires only
                    // on a real change. Data class equality is used, so options with equal fields
                    // count as the same.
                    if (selectedOption != option) {
                        selectedOption = option
                        // 2 or more connections gives true; 1 or 0 gives false.
                        onItemSelected(option.selectedConnectionList.size > 1)
                    }
                }
            }
        }
    }
}
