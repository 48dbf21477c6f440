/*
 * Text-change callback for the reservation field: it stores the new text in reference and then
 * recomputes isInputValid through the view model from the four current input values.
 */
package com.tornetec.android.totoro.mytrips.triplist

import androidx.compose.runtime.MutableState

class TextChangeHandler(
    private val reference: MutableState<String>,
    private val isInputValid: MutableState<Boolean>,
    private val viewModel: TripListViewModel,
    private val firstName: MutableState<String>,
    private val lastName: MutableState<String>,
    private val extraInput: MutableState<String>
) : (String, Boolean) -> Unit {
    override fun invoke(newText: String, isUserInput: Boolean) {
        onTextChanged(newText, isUserInput)
    }

    private fun onTextChanged(newText: String, isUserInput: Boolean) {
        // The write comes first so that the validity check reads the new text rather than the
        // previous value.
        reference.value = newText
        isInputValid.value = viewModel.isValidReservationInput(
            reference.value,
            firstName.value,
            lastName.value,
            extraInput.value
        )
    }
}
