package com.tornetec.android.totoro.mytrips.triplist

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager

/**
 * onClick handler of the Add Trip CTA. Clears focus then submits the
 * passenger/booking-code triplet to the view-model.
 */
internal class CtaSubmitHandler(
    private val focusManager: FocusManager,
    private val model: TripListViewModel,
    private val firstNameState: MutableState<String>,
    private val lastNameState: MutableState<String>,
    private val bookingCodeState: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // Focus is cleared first, so the editing field loses focus before the trip is submitted.
        focusManager.clearFocus()
        // Values are read at click time, so the latest text is sent.
        model.addTrip(
            firstNameState.value,
            lastNameState.value,
            bookingCodeState.value
        )
    }
}
