/*
 * Handles last-name edits by storing newText in lastName, then recomputing isValid from the view
 * model's reservation check. That check combines the booking code and last name with the other two
 * shared states.
 */
package com.tornetec.android.totoro.mytrips.triplist

import androidx.compose.runtime.MutableState

class LastNameTextChanged(private val lastName: MutableState<String>, private val isValid: MutableState<Boolean>, private val model: TripListViewModel, private val bookingCode: MutableState<String>, private val otherState: MutableState<String>, private val firstName: MutableState<String?>) {
    fun onTextChanged(newText: String, character: Boolean) {
        // lastName is written before the check because the check reads lastName.value.
        lastName.value = newText
        isValid.value = model.isValidReservationInput(
            bookingCode = bookingCode.value,
            lastName = lastName.value,
            firstName = otherState.value,
            email = firstName.value,
        )
    }
}
