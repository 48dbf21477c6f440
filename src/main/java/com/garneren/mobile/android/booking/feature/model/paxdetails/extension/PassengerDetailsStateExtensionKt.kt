/*
 * Updates and reads the per-passenger form wrappers held in PassengerDetailsState, keyed by
 * passenger id, with passengerForms and umContactForms kept as separate maps. Each update works on
 * a copy of the map and returns a new state, so the receiver is not changed. A wrapper pairs a
 * current form state with a saved snapshot, and overall validity is judged from the saved
 * snapshots.
 */
package com.garneren.mobile.android.booking.feature.model.paxdetails.extension

import com.garneren.mobile.android.booking.feature.model.paxdetails.Validity
import com.garneren.mobile.android.booking.feature.model.paxdetails.state.PassengerDetailsState
import com.garneren.mobile.android.booking.feature.model.paxdetails.state.PassengerFormState
import com.garneren.mobile.android.booking.feature.model.paxdetails.state.PassengerFormStatesWrapper

/**
 * For a known passenger only the current state is replaced and the saved snapshot is kept; a new
 * passenger gets a wrapper built from the state and a copy of it.
 */
fun PassengerDetailsState.updateFormStates(passengerFormState: PassengerFormState): PassengerDetailsState {
    val forms = this.passengerForms.toMutableMap()
    if (forms.containsKey(passengerFormState.passengerId)) {
        forms[passengerFormState.passengerId]?.apply {
            forms[passengerFormState.passengerId] = this.copy(current = passengerFormState)
        }
    } else {
        forms[passengerFormState.passengerId] =
            PassengerFormStatesWrapper(passengerFormState, passengerFormState.copy())
    }

    return this.copy(passengerForms = forms)
}

/**
 * Works on umContactForms instead of passengerForms; saveCopy only matters for a passenger already
 * in the map, since a new one always gets both positions filled.
 */
fun PassengerDetailsState.updatePassengerFormState(
    passengerFormState: PassengerFormState,
    saveCopy: Boolean = false
): PassengerDetailsState {
    val forms = this.umContactForms.toMutableMap()
    if (forms.containsKey(passengerFormState.passengerId)) {
        forms[passengerFormState.passengerId]?.apply {
            // When saving, the saved snapshot is replaced as well as the current state
            if (saveCopy)
                forms[passengerFormState.passengerId] =
                    this.copy(
                        saved = passengerFormState.copy(),
                        current = passengerFormState
                    )
            else
                forms[passengerFormState.passengerId] = this.copy(current = passengerFormState)
        }
    } else {
        forms[passengerFormState.passengerId] =
            PassengerFormStatesWrapper(passengerFormState, passengerFormState.copy())
    }
    return this.copy(umContactForms = forms)
}

/**
 * Returns null when the id has no wrapper in passengerForms.
 */
fun PassengerDetailsState.findFormStatesWrapper(passengerId: String): PassengerFormStatesWrapper? {
    return passengerForms[passengerId]
}

fun PassengerDetailsState.findPassengerFormWrapper(passengerId: String): PassengerFormStatesWrapper? {
    return umContactForms[passengerId]
}

/**
 * Reads each wrapper's saved snapshot, so edits not yet saved do not count; an empty
 * passengerForms map passes, and a missing terms form is treated as valid.
 */
fun PassengerDetailsState.isPassengerDetailsValid(): Boolean {
    return passengerForms.values.map { it.saved.computeValidity() }
        .all { it == Validity.Valid } && (termsAndConditionsForm == null || termsAndConditionsForm.computeValidity() == Validity.Valid)
}
