/*
 * Handles edits to the first-name field by storing the new text and recomputing form validity.
 * isValid comes from the view model's check over the booking code, last name, first name and
 * otherState, passed as email.
 */
package com.tornetec.android.totoro.mytrips.triplist

import androidx.compose.runtime.MutableState

class FirstNameTextChanged(private val firstName: MutableState<String>, private val isValid: MutableState<Boolean>, private val model: TripListViewModel, private val bookingCode: MutableState<String>, private val lastName: MutableState<String>, private val otherState: MutableState<String?>) {
    fun onTextChanged(newText: String, character: Boolean) {
        // The write must happen first because the check below reads firstName.value.
        firstName.value = newText
        isValid.value = model.isValidReservationInput(
            bookingCode = bookingCode.value,
            lastName = lastName.value,
            firstName = firstName.value,
            email = otherState.value,
        )
    }
}
