package com.garneren.mobile.android.booking.feature.model.paxdetails.extension

import com.garneren.mobile.android.booking.feature.model.paxdetails.state.FormFieldState
import com.garneren.mobile.android.travelapi.order.model.response.Customer
import com.garneren.mobile.android.travelapi.order.model.response.Details
import com.garneren.mobile.android.travelapi.order.model.response.InputFieldValue

/**
 * Extension function to convert `Details` schema and values into a map of form field descriptors.
 *
 * Fields listed in [excludedFieldCodes] are always skipped. Any other schema field is kept when it is
 * required by the schema, when `fieldCodes` is null or contains it, or when `requireValue` is true and
 * the details hold a value for it. Fields for which no `FormFieldState` is created are dropped.
 *
 * @param inputValueList A list of `InputFieldValue` passed on to each created field.
 * @param fieldCodes Optional list of field codes to explicitly include (if null, all are considered).
 * @param requireValue Whether fields holding a value in the details are included as well.
 *
 * @return A map of field codes to their corresponding `FormFieldState` instances.
 */
fun Details.toFormFieldStateMap(
    inputValueList: List<InputFieldValue>,
    fieldCodes: List<String>?,
    customer: Customer?,
    passengerType: String?,
    requireValue: Boolean,
): Map<String, FormFieldState> {
    // Without a schema there are no fields.
    val schemaData = this.schema ?: return emptyMap()
    return schemaData
        .properties
        .filter { (fieldCode, _) ->
            val isGender = fieldCode in excludedFieldCodes
            // Required schema fields pass whatever fieldCodes holds. An empty fieldCodes list
            // keeps only required fields, plus fields with a value when requireValue is set.
            val isFilteredCode =
                fieldCode in schemaData.required ||
                    fieldCodes == null ||
                    fieldCodes.contains(fieldCode) ||
                    (requireValue && getValueByCode(fieldCode) != null)

            !isGender && isFilteredCode
        }.mapNotNull { (fieldCode, property) ->
            val isMandatory = fieldCode in schemaData.required
            // A null result drops the field. associateBy keeps the last state when two share a
            // fieldCode.
            createFormFieldState(
                fieldCode,
                property,
                inputValueList,
                this,
                customer,
                isMandatory,
                passengerType,
            )
        }.associateBy { it.fieldCode }
}

/**
 * Field codes to exclude from form rendering.
 */
private val excludedFieldCodes =
    listOf(
        "frequentFlyerProgram",
        "frequentFlyerNumber",
        "jsmeNumber",
        "corporateAccountNumber",
    )

/**
 * Codes not listed here give null, so requireValue cannot pull them in.
 */
fun Details.getValueByCode(code: String): String? =
    when (code) {
        "firstName" -> firstName
        "lastName" -> lastName
        "dateOfBirth" -> dateOfBirth
        "title" -> title
        "emailAddress" -> emailAddress
        "phoneNumberFirst" -> phoneNumberFirst
        "phoneNumberSecond" -> phoneNumberSecond
        "phoneNumberFirstCountry" -> phoneNumberFirstCountry
        "phoneNumberSecondCountry" -> phoneNumberSecondCountry
        "frequentFlyerProgram" -> frequentFlyerProgram
        "frequentFlyerNumber" -> frequentFlyerNumber
        "jsmeNumber" -> jsmeNumber
        "corporateAccountNumber" -> corporateAccountNumber
        "label" -> detailsLabel
        else -> null
    }
