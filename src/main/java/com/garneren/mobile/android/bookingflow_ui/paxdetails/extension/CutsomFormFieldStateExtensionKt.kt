package com.garneren.mobile.android.bookingflow_ui.paxdetails.extension

import com.garneren.mobile.android.booking.feature.model.paxdetails.state.CustomFormFieldState
import com.garneren.mobile.android.ui.base.compose.components.selectors.model.AppChoiceItem

/**
 * Extension function to convert a list of possible values into choice items for selection.
 * @return A list of AppChoiceItem objects representing the possible values.
 */
fun CustomFormFieldState.Companion.toChoiceItems(): List<AppChoiceItem> {
    // Each pair is (label, code). An item is selected only when both label and code equal
    // selectedCompanion, so equal labels with different codes stay unselected. A null selection
    // leaves every item unselected.
    return possibleValues.map { (label, code) ->
        AppChoiceItem(
            code = code,
            label = label,
            isSelected = selectedCompanion?.let {
                it.first == label &&
                        it.second == code
            } ?: false
        )
    }
}

/**
 * Extension function to convert a list of frequent flyer possible values into choice items for selection.
 * @return A list of AppChoiceItem objects representing the possible frequent flyer values.
 */
fun CustomFormFieldState.FrequentFlyer.toFrequentFlyerChoiceItems(): List<AppChoiceItem> {
    // Pairs here are (airlineCode, value): the airline code becomes the label and the value
    // becomes the code. Selection still requires both parts to match.
    return possibleValues.map { (airlineCode, value) ->
        AppChoiceItem(
            code = value,
            label = airlineCode,
            isSelected = selectedValue?.let {
                it.first == airlineCode &&
                        it.second == value
            } ?: false
        )
    }
}
