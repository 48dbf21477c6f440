package com.garneren.mobile.android.bookingflow_ui.paxdetails.extension

import com.garneren.mobile.android.booking.feature.model.paxdetails.state.FormFieldState
import com.garneren.mobile.android.ui.base.compose.components.selectors.model.AppChoiceItem

/**
 * Convert the possible values of this enum field state into a list of selectable items.
 *
 * This is type-safe because it is only available on [FormFieldState.Enum].
 *
 * Mapping is explicit:
 * - label -> left side (String)
 * - code -> right side (String)
 *
 * @return list of [AppChoiceItem].
 */
fun FormFieldState.Enum.toEnumChoiceItems(): List<AppChoiceItem> {
    // Same matching as the custom field variants: an item is selected only when both label and
    // code equal selectedValue. A null selection leaves every item unselected.
    return possibleValues.map { (label, code) ->
        AppChoiceItem(
            code = code,
            label = label,
            isSelected = selectedValue?.let {
                it.first == label &&
                        it.second == code
            } ?: false
        )
    }
}
