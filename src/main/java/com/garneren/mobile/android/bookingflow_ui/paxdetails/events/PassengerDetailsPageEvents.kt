/*
 * Declares the closed set of user actions the passenger details page can raise. Parameterless
 * actions are singleton data objects, and the others are data classes that carry the field,
 * passenger or value involved. Because the hierarchy is sealed, a `when` expression over these
 * events can be checked for exhaustiveness, so adding a subtype makes each such expression handle
 * it.
 */
package com.garneren.mobile.android.bookingflow_ui.paxdetails.events

import com.garneren.mobile.android.booking.feature.model.paxdetails.FieldIdentification
import com.garneren.mobile.android.ui.base.compose.components.selectors.model.AppChoiceItem
import java.time.LocalDate

sealed class PassengerDetailsPageEvents {

    data object OnSave : PassengerDetailsPageEvents()

    data object ResetAddCompanionState : PassengerDetailsPageEvents()

    data object OnContinuePayment : PassengerDetailsPageEvents()

    data class OnAddCompanion(
        val selectedPassengerId: String
    ) : PassengerDetailsPageEvents()

    data object OnBackPress : PassengerDetailsPageEvents()

    data class OnEdit(
        val fieldIdentification: FieldIdentification,
        val newValue: String
    ) : PassengerDetailsPageEvents()

    /**
     * Both newValue and checkedStatus default to null, so one event type can carry a text value, a
     * checkbox state or both for the same field.
     */
    data class OnEditWithCheckbox(
        val fieldIdentification: FieldIdentification,
        val newValue: String? = null,
        val checkedStatus: Boolean? = null
    ) : PassengerDetailsPageEvents()

    data class OnDateSelected(
        val fieldIdentification: FieldIdentification,
        val newValue: LocalDate
    ) : PassengerDetailsPageEvents()

    data class OnChecked(
        val fieldIdentification: FieldIdentification,
        val checkedStatus: Boolean
    ) : PassengerDetailsPageEvents()

    data class OnDropDownClick(
        val fieldIdentification: FieldIdentification,
        val options: List<AppChoiceItem>
    ) : PassengerDetailsPageEvents()

    /**
     * Only title may be null, so a read-more event can carry a description without a heading.
     */
    data class OnReadMoreClick(
        val title: String?,
        val description: String
    ) : PassengerDetailsPageEvents()

    data class OnRemoveAccessibilityServices(
        val passengerId: String,
        val categoryCode: String
    ) : PassengerDetailsPageEvents()

    data class OnAddAccessibilityServices(
        val passengerId: String,
        val existingSSRs: List<String>
    ) : PassengerDetailsPageEvents()

    data class OnCopyPassengerUmForm(
        val selectedPassengerId: String,
        val reuseForm: Boolean
    ) : PassengerDetailsPageEvents()

    data class OnReuseFormChanged(
        val reuseForm: Boolean
    ) : PassengerDetailsPageEvents()

    data class OnOpenURL(
        val url: String
    ) : PassengerDetailsPageEvents()

    /**
     * Every property except selectedPassengerId has a default, so a sender sets only the parts it
     * changes, such as a checkbox state, a number, a program pair or a list of options.
     */
    data class OnUpdateFrequentFlyerDetails(
        val isEventSelectFrequentFlyerProgram: Boolean = false,
        val selectedPassengerId: String,
        val checked: Boolean? = null,
        val frequentFlyerNumber: String? = null,
        val frequentFlyerProgram: Pair<String, String>? = null,
        val options: List<AppChoiceItem> = emptyList()
    ) : PassengerDetailsPageEvents()
}
