package com.tornetec.android.totoro.mytrips.triplist

import androidx.compose.runtime.MutableState

/**
 * Stores the typed booking code and revalidates the whole form; [otherState] holds the
 * several-passengers text that makes the first name required.
 */
class BookingCodeTextChanged(private val bookingCode: MutableState<String>, private val isValid: MutableState<Boolean>, private val model: TripListViewModel, private val lastName: MutableState<String>, private val firstName: MutableState<String>, private val otherState: MutableState<String?>) {
    fun onTextChanged(newText: String, character: Boolean) {
        bookingCode.value = newText
        isValid.value = model.isValidReservationInput(
            bookingCode = bookingCode.value,
            lastName = lastName.value,
            firstName = firstName.value,
            email = otherState.value,
        )
    }
}
