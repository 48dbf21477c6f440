/*
 * Holds one passenger's form as an immutable value: field states keyed by string, optional
 * companion and frequent-flyer fields, contract fields, a nested UmContactState, and booker and
 * login flags. initialState is typed as PassengerFormState, so a form can hold an earlier copy of
 * itself.
 */
package com.garneren.mobile.android.booking.feature.model.paxdetails.state

import androidx.compose.runtime.Stable
import com.garneren.mobile.android.apolloclient.model.customersettings.HandicapCategory

/**
 * Main class representing a single Passenger form state.
 * Can have nested UM contact fields managed by UmContactState
 * */
@Stable
data class PassengerFormState(
    val initialState: PassengerFormState? = null,
    val companionState: CustomFormFieldState.Companion? = null,
    val passengerId: String,
    val passengerType: String? = null,
    val frequentFlyerFormField: CustomFormFieldState.FrequentFlyer? = null,
    val contractFields: Map<String, CustomFormFieldState.Contract> = mapOf(),
    val formFieldStates: Map<String, FormFieldState>,
    val initialTitle: String? = null,
    val umContactState: UmContactState = UmContactState(),
    val shouldAddSaveCompanion: Boolean = false,
    val pointOfSale: String? = null,
    val isBooker: Boolean = false,
    val isLoggedInPax: Boolean = false,
    val accessibilityServices: List<HandicapCategory> = listOf(),
) {
    /**
     * Matches on each value's fieldCode, not on the map key. It walks every entry until one
     * matches, and returns false when formFieldStates is empty.
     */
    fun hasFieldWithCode(fieldCode: String): Boolean = this.formFieldStates.any {
        it.value.fieldCode == fieldCode
    }
}
