/*
 * Derives and updates the state of a checkbox form. computeValidity reports Valid only when every
 * field is checked. updateCheckbox returns a copy in which one code's checked flag is replaced.
 * hasFlightProductDisclaimers tests a links map for two fixed keys.
 */
package com.garneren.mobile.android.booking.feature.model.paxdetails.extension

import com.garneren.mobile.android.booking.feature.model.paxdetails.Validity
import com.garneren.mobile.android.booking.feature.model.paxdetails.state.ConditionFormState
import com.garneren.mobile.android.booking.feature.model.paxdetails.state.FormFieldState
import com.garneren.mobile.android.travelapi.order.model.response.TermsAndConditions

fun ConditionFormState.computeValidity(): Validity {
    // Expects at least one field, because reduce throws on an empty list; a single unchecked box
    // makes the whole form Invalid.
    return if (formFields.map { it.checked }.reduce { acc, b -> acc && b }) {
        Validity.Valid
    } else {
        Validity.Invalid
    }
}

fun TermsAndConditions.hasFlightProductDisclaimers(): Boolean {
    val disclaimerKeys = listOf(
        "termsAndConditions.FLIGHT_PRODUCT.umGeneralDisclaimer",
        "termsAndConditions.FLIGHT_PRODUCT.umLegalDisclaimer"
    )
    val disclaimerLinks = links
    return disclaimerLinks.filterKeys { key -> key in disclaimerKeys }.isNotEmpty()
}

fun ConditionFormState.updateCheckbox(checkbox: FormFieldState.CheckBox): ConditionFormState =
    copy(
        formFields = formFields.map { field ->
            if (field.fieldCode == checkbox.fieldCode) {
                field.copy(checked = checkbox.checked)
            } else {
                field
            }
        }
    )
