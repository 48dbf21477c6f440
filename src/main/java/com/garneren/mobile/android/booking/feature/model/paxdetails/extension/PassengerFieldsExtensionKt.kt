/*
 * Turns travel-API passenger data and unaccompanied-minor handover data into editable form states
 * for a passenger details screen. createFormFieldState picks the widget for each schema property:
 * an enum whenever the property lists allowed values, a checkbox for boolean type or
 * overseasWorker, a date for dateOfBirth, text for string type, and no field otherwise.
 * createPassengerFormStateMap builds one state per passenger, and createUmContactFormStateMap
 * builds one per distinct handover segment. Both return saved/current wrappers keyed by id.
 * Prefilled values come from the payload first, then from certain customer fields, then from the
 * schema default.
 */
package com.garneren.mobile.android.booking.feature.model.paxdetails.extension

import com.garneren.mobile.android.booking.feature.extension.isUmFlow
import com.garneren.mobile.android.booking.feature.internal.extension.getCustomerField
import com.garneren.mobile.android.booking.feature.model.FlowType
import com.garneren.mobile.android.booking.feature.model.paxdetails.ValidityElements
import com.garneren.mobile.android.booking.feature.model.paxdetails.state.CustomFormFieldState
import com.garneren.mobile.android.booking.feature.model.paxdetails.state.FormFieldState
import com.garneren.mobile.android.booking.feature.model.paxdetails.state.PassengerFormState
import com.garneren.mobile.android.booking.feature.model.paxdetails.state.PassengerFormStatesWrapper
import com.garneren.mobile.android.booking.feature.model.paxdetails.state.UmContactState
import com.garneren.mobile.android.booking.feature.model.paxdetails.unaccompaniedminor.UmContactType
import com.garneren.mobile.android.common.util.Log
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.parseLocalDate
import com.garneren.mobile.android.travelapi.order.model.response.Customer
import com.garneren.mobile.android.travelapi.order.model.response.Details
import com.garneren.mobile.android.travelapi.order.model.response.InputFieldValue
import com.garneren.mobile.android.travelapi.order.model.response.Passenger
import com.garneren.mobile.android.travelapi.order.model.response.PassengerFields
import com.garneren.mobile.android.travelapi.order.model.response.Property
import com.garneren.mobile.android.travelapi.order.model.response.Schema
import com.garneren.mobile.android.travelapi.order.model.response.UMNRHandoverSegmentData

/**
 * Looks only at the codes jsmeNumber and corporateAccountNumber, and only those that the personal
 * details schema declares. A missing schema gives an empty map, and a code absent from
 * schema.properties adds no entry. checked is true whenever the payload holds a value for the
 * code, so a prefilled number makes the contract appear ticked.
 */
internal fun Passenger.buildContractFieldStates(): Map<String, CustomFormFieldState.Contract> {
    val personalDetailsMap = mutableMapOf<String, CustomFormFieldState.Contract>()
    personalDetails?.schema?.let { schema ->
        listOf("jsmeNumber", "corporateAccountNumber").forEach { code ->
            val value = personalDetails?.getValueByCode(code)
            schema.properties[code]?.let { property ->
                personalDetailsMap[code] = CustomFormFieldState.Contract(
                    fieldCode = code,
                    checked = value != null,
                    numberFieldTitle = property.title ?: "",
                    validityElements = ValidityElements.Text(
                        minLength = property.minLength,
                        maxLength = property.maxLength,
                        regex = property.pattern,
                        fieldName = property.title ?: "",
                    ),
                    currentValue = value,
                    readOnly = property.readOnly == true
                )
            }
        }
    }
    return personalDetailsMap
}

/**
 * Branch order decides the widget. A property with enum values becomes an Enum even if its type is
 * string or boolean, and overseasWorker becomes a checkbox whatever its type. Null means no field:
 * either a type no branch handles, or a read-only enum whose preselected value matched no option.
 */
internal fun createFormFieldState(
    formFieldCode: String,
    property: Property,
    inputValueList: List<InputFieldValue>,
    personalDetails: Details? = null,
    customer: Customer? = null,
    isRequired: Boolean = true,
    pointOfSale: String? = null,
): FormFieldState? {
    return when {
        property.enum.isNotEmpty() -> {
            // Options come from the InputFieldValue whose code matches formFieldCode, ignoring
            // case, and keep only the values the schema enum allows. Each option is a (name,
            // value) pair with nulls turned into empty strings. Example: enum [A, B] with input
            // values A, B and C gives options A and B.
            val optionsList = inputValueList.find { inputValue -> inputValue.code.equals(other = formFieldCode, ignoreCase = true) }
                ?.values.orEmpty()
                .filter {
                    property.enum.contains(it.value)
                }
                .map {
                    Pair(it.name.orEmpty(), it.value.orEmpty())
                }

            // The preselection order is payload value, then the customer value (only for
            // phoneNumberFirstCountry), then a non-empty schema default, then pointOfSale. A value
            // not found among the options' values leaves valueSelected null.
            val preSelectedValue = personalDetails.getFormFieldValue(formFieldCode, property, customer, listOf("phoneNumberFirstCountry")) ?: pointOfSale
            val valueSelected = preSelectedValue?.let { selected ->
                optionsList.firstOrNull { it.second == selected }
            }

            // A read-only enum with no matching selection is dropped because the user could not
            // set it. An editable one is kept with nothing selected.
            if (valueSelected != null || property.readOnly != true) {
                FormFieldState.Enum(
                    fieldCode = formFieldCode,
                    title = property.title ?: "",
                    selectedValue = valueSelected,
                    possibleValues = optionsList,
                    readOnly = property.readOnly == true
                )
            } else {
                Log.logDebug("createFormFieldState", "Didn't find $preSelectedValue in values list of $formFieldCode. Field will be skipped from form")
                null
            }
        }

        "boolean".equals(property.type, ignoreCase = true) ||
                "overseasWorker".equals(formFieldCode, ignoreCase = true) -> {

            // The checkbox state comes only from the schema default, with payload values ignored.
            // String.toBoolean gives true only for "true" in any letter case, and a missing
            // default gives false.
            FormFieldState.CheckBox(
                fieldCode = formFieldCode,
                title = property.title ?: "",
                checked = property.default?.toBoolean() ?: false,
                description = property.description,
                readOnly = property.readOnly == true
            )
        }

        "dateOfBirth".equals(formFieldCode, ignoreCase = true) -> {
            // Date bounds are optional. A missing formatMinimum or formatMaximum leaves that side
            // unbounded as null.
            val minimumDate = property.formatMinimum?.parseLocalDate()
            val maximumDate = property.formatMaximum?.parseLocalDate()

            // The date value is read from the payload only, with no customer or default fallback.
            // isRequired chooses between the required and non-required validity element.
            FormFieldState.Date(
                fieldCode = formFieldCode,
                title = property.title ?: "",
                validityElements = if (isRequired) ValidityElements.RequiredElement else ValidityElements.NonRequiredElement,
                value = personalDetails?.getValueByCode(formFieldCode)?.parseLocalDate(),
                minDate = minimumDate,
                maxDate = maximumDate,
                readOnly = property.readOnly == true
            )
        }

        "string".equals(property.type, ignoreCase = true) -> {
            // Customer data may fill only emailAddress and phoneNumberFirst. Other codes fall back
            // from the payload straight to the schema default.
            val textValue = personalDetails.getFormFieldValue(formFieldCode, property, customer, listOf("emailAddress", "phoneNumberFirst"))

            // showBloctel is set only for codes containing phoneNumber, ignoring case, and only
            // when isFrenchPos accepts the point of sale.
            FormFieldState.Text(
                fieldCode = formFieldCode,
                title = property.title ?: "",
                validityElements = ValidityElements.Text(
                    minLength = property.minLength,
                    maxLength = property.maxLength,
                    regex = property.pattern,
                    fieldName = property.title ?: "",
                    fieldCode = formFieldCode
                ),
                currentValue = textValue,
                showBloctel = isFrenchPos(pointOfSale) && formFieldCode.contains("phoneNumber", ignoreCase = true),
                readOnly = property.readOnly == true
            )
        }

        else -> {
            null
        }
    }
}

/**
 * Builds fields only for properties listed in schema.required, so isRequired is always true here.
 * With no payload or customer, values come only from schema defaults, or from pointOfSale for
 * enums. A null schema gives an empty map, and properties that produce no field are dropped by
 * mapNotNull.
 */
private fun buildFormFieldStateMap(
    schema: Schema?,
    inputValueList: List<InputFieldValue>,
    pointOfSale: String?,
): Map<String, FormFieldState> {
    return schema
        ?.properties
        ?.filter { (code, _) ->
            schema.required.contains(code)
        }
        ?.mapNotNull { (code, property) ->
            createFormFieldState(
                formFieldCode = code,
                property = property,
                inputValueList = inputValueList,
                personalDetails = null,
                customer = null,
                isRequired = schema.required.contains(code),
                pointOfSale = pointOfSale,
            )
        }
        ?.associateBy { it.fieldCode }
        .orEmpty()
}

/**
 * Returns null when the schema or either frequent flyer property is missing, or when either
 * property is read-only. The form therefore offers this pair only when both parts are editable.
 */
internal fun Passenger.createFrequentFlyerState(inputValueList: List<InputFieldValue>): CustomFormFieldState.FrequentFlyer? {
    val schema = personalDetails?.schema ?: return null
    val programProperty = schema.properties["frequentFlyerProgram"] ?: return null
    val numberProperty = schema.properties["frequentFlyerNumber"] ?: return null
    if (programProperty.readOnly == true || numberProperty.readOnly == true) return null

    // Get program options from input values
    val enumList = inputValueList.find { it.code.equals("frequentFlyerProgram", true) }
        ?.values.orEmpty()
        .filter { it.value in programProperty.enum }
        .map { (it.name ?: "") to (it.value ?: "") }

    // A stored program counts as selected only if it equals one of the filtered option values. An
    // unknown program leaves selectedProgram null.
    val selectedProgram = personalDetails?.getValueByCode("frequentFlyerProgram")
        ?.let { programValue -> enumList.find { it.second == programValue } }

    val numberDisplayed = personalDetails?.getValueByCode("frequentFlyerNumber")

    // The section starts ticked only when the payload has both a number and a program that matched
    // an option.
    return CustomFormFieldState.FrequentFlyer(
        checked = numberDisplayed != null && selectedProgram != null,
        numberFieldTitle = numberProperty.title ?: "",
        programFieldTitle = programProperty.title ?: "",
        selectedValue = selectedProgram,
        possibleValues = enumList,
        validityElements = ValidityElements.Text(
            minLength = numberProperty.minLength,
            maxLength = numberProperty.maxLength,
            regex = numberProperty.pattern,
            fieldName = numberProperty.title ?: ""
        ),
        currentValue = numberDisplayed,
        readOnly = numberProperty.readOnly == true && programProperty.readOnly == true
    )
}

internal fun PassengerFields.createPassengerFormStateMap(
    pointOfSale: String?,
    excludeBooker: Boolean,
    umAdultId: String?,
    flowType: FlowType,
): Map<String, PassengerFormStatesWrapper> {
    return passengerList
        .mapIndexed { index, passenger ->
            val fieldsToExcludeCustomer = listOf(
                "emailCommercialUse",
                "overseasWorker"
            )
            // emailCommercialUse and overseasWorker are always left out. When flowType.isUmFlow()
            // is true, dateOfBirth is also left out of the personal details field codes.
            val fieldsToExcludePassenger = fieldsToExcludeCustomer + "dateOfBirth"
            // Personal details get customer = null, so customer values never prefill them. Contact
            // details receive the customer.
            val personalDetailsMap = passenger.personalDetails
                ?.let {
                    it.toFormFieldStateMap(
                        inputValueList = inputFieldValueList,
                        fieldCodes = (it.schema?.properties?.keys.orEmpty() - (if (flowType.isUmFlow()) fieldsToExcludePassenger else fieldsToExcludeCustomer).toSet()).toList(),
                        customer = null,
                        passengerType = passenger.passengerType,
                        requireValue = false
                    )
                }.orEmpty()

            val contactDetailsMap = passenger.contactDetails
                ?.let { it.toFormFieldStateMap(
                    inputValueList = inputFieldValueList,
                    customer = customer,
                    fieldCodes = (it.schema?.properties?.keys.orEmpty() - fieldsToExcludeCustomer.toSet()).toList(),
                    passengerType = passenger.passengerType,
                    requireValue = false,
                ) }
                .orEmpty()

            // Companion fields come from the customer for every passenger except the first one
            // when excludeBooker is set. Without a customer they stay null.
            val customFields = customer
                ?.takeIf { (excludeBooker && index == 0).not() }
                ?.let {
                    it.toCustomFormFields(
                        passengerType = passenger.passengerType.orEmpty(),
                        birthDateProperty = personalDetailsMap["dateOfBirth"] as? FormFieldState.Date
                    )
                }

            val hasUnaccompaniedMinorDateOfBirthField = passenger.personalDetails?.schema
                ?.properties
                ?.keys
                .orEmpty()
                .contains("dateOfBirth")


            // In the merged formFieldStates, a contact entry replaces a personal entry that has
            // the same code, because Map plus keeps the right-hand value.
            val passengerState = PassengerFormState(
                passengerId = passenger.passengerId.orEmpty(),
                passengerType = passenger.passengerType.orEmpty(),
                frequentFlyerFormField = passenger.createFrequentFlyerState(inputFieldValueList),
                contractFields = passenger.buildContractFieldStates(),
                companionState = customFields,
                formFieldStates = personalDetailsMap + contactDetailsMap,
                initialTitle = passenger.label.orEmpty(),
                isBooker = passenger.isBooker,
            ).copy(null)
            // saved and current start with equal content, and current is a separate copy, so edits
            // to current can be compared against saved. With associateBy, a later passenger with
            // the same id, including the empty id from a null passengerId, replaces an earlier
            // one.
            PassengerFormStatesWrapper(saved = passengerState, current = passengerState.copy())
        }
        .associateBy { it.saved.passengerId }
}

internal fun List<UMNRHandoverSegmentData>.createUmContactFormStateMap(
    pointOfSale: String?,
    inputValueList: List<InputFieldValue>
): Map<String, PassengerFormStatesWrapper> {
    // Segments are deduplicated on the (segmentId, segmentType) pair before indexing. Example:
    // (S1, out), (S1, out), (S2, ret) become two entries with index 0 and 1, taking the first two
    // UmContactType entries. More distinct pairs than UmContactType entries throws
    // IllegalStateException.
    return map { segment -> segment.segmentId to segment.segmentType }
        .distinct()
        .mapIndexed { index, (segmentId, segmentType) ->
            // Each distinct segment takes the contact type at its position
            val umContactType = UmContactType.entries.getOrNull(index)
                ?: throw IllegalStateException("No UmContactType found for index $index")
            // Only the first segment matching the pair supplies contact data, and later duplicates
            // are ignored.
            val contactDetails = this.firstOrNull { it.segmentId == segmentId && it.segmentType == segmentType }
            val contactDetailsMap = buildFormFieldStateMap(contactDetails?.contactDetails, inputValueList, pointOfSale)
            // Address fields are merged after contact fields, so an address field wins when both
            // use the same code.
            val contactAddressMap = buildFormFieldStateMap(contactDetails?.contactAddress, inputValueList, pointOfSale)
            val umContactState = UmContactState(segmentId, umContactType = umContactType)
            val umContactFormState = PassengerFormState(
                passengerId = umContactType.id,
                umContactState = umContactState,
                formFieldStates = contactDetailsMap + contactAddressMap
            )
            PassengerFormStatesWrapper(saved = umContactFormState, current = umContactFormState.copy())
        }
        .associateBy { it.saved.passengerId }
}

/**
 * The order of precedence is payload value, then customer value (only for codes in
 * fieldsFromCustomer), then the schema default when isNotNullOrEmpty holds for it, else null.
 * Example: with emailAddress allowed, no payload value and a customer email, the customer email is
 * returned. For lastName, which is not in the list, any customer value is ignored and the default
 * is used instead.
 */
private fun Details?.getFormFieldValue(
    formFieldCode: String,
    property: Property,
    customer: Customer?,
    fieldsFromCustomer: List<String>
): String? {
    val payloadFormValue = this?.getValueByCode(formFieldCode)
    if (payloadFormValue != null) {
        return payloadFormValue
    }
    val customerFormValue = customer?.getCustomerField(formFieldCode)
    val filteredCustomerFormValue = if (fieldsFromCustomer.contains(formFieldCode)) customerFormValue else null
    if (filteredCustomerFormValue == null) {
        val defaultValue = property.default
        return if (defaultValue.isNotNullOrEmpty()) defaultValue else null
    }
    return filteredCustomerFormValue
}
