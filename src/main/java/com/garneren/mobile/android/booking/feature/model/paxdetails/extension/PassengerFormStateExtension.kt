package com.garneren.mobile.android.booking.feature.model.paxdetails.extension

import com.garneren.mobile.android.booking.feature.model.paxdetails.Validity
import com.garneren.mobile.android.booking.feature.model.paxdetails.state.CustomFormFieldState
import com.garneren.mobile.android.booking.feature.model.paxdetails.state.FormFieldState
import com.garneren.mobile.android.booking.feature.model.paxdetails.state.PassengerFormState
import com.garneren.mobile.android.common.util.extension.toIsoString
import com.garneren.mobile.android.travelapi.customer.entity.response.travelcompanions.LoyaltyProgramPreference
import com.garneren.mobile.android.travelapi.customer.entity.response.travelcompanions.TravelCompanion
import com.garneren.mobile.android.travelapi.order.model.request.RequestContactDetails
import com.garneren.mobile.android.travelapi.order.model.request.RequestPersonalDetails
import com.garneren.mobile.android.travelapi.order.model.request.RequestUMNRContactAddress
import com.garneren.mobile.android.travelapi.order.model.request.RequestUMNRContactDetails

/**
 * Generates a deep copy of the [PassengerFormState] object to ensure that the state is not mutable
 * */
internal fun PassengerFormState.deepCopy(): PassengerFormState =
    copy(
        formFieldStates = formFieldStates.mapValues {
            // Keys are kept as they are; each field value goes through copyFormField, and each
            // contract value through copyContract below.
            it.value.copyFormField()
        },
        contractFields = contractFields.mapValues {
            it.value.copyContract()
        },
        frequentFlyerFormField = frequentFlyerFormField?.copyFrequentFlyer(),
        companionState = companionState?.copyCompanion()
    )

/**
 * Maps a bookingflowconfig [PassengerFormState] to a [RequestContactDetails][RequestContactDetails]
 *
 * @return a [RequestContactDetails][RequestContactDetails] extracted from a bookingflowconfig
 * [PassengerFormState][PassengerFormState], or null if none of the contact fields is set
 * */
internal fun PassengerFormState.toRequestContactDetails(): RequestContactDetails? {
    val emailAddress = getTextValue("emailAddress")
    val isServiceAdvertising = getCheckBoxValue("emailServiceUse")
    val isCommercialAdvertising = getCheckBoxValue("emailCommercialUse")

    val phoneNumberFirst = getTextValue("phoneNumberFirst")
    val phoneNumberFirstCountry = getTextValue("phoneNumberFirstCountry")
    val phoneNumberSecond = getTextValue("phoneNumberSecond")
    val phoneNumberSecondCountry = getTextValue("phoneNumberSecondCountry")
    val contactDetails = arrayOf<Any?>(
        emailAddress,
        isServiceAdvertising,
        isCommercialAdvertising,
        phoneNumberFirst,
        phoneNumberFirstCountry,
        phoneNumberSecond,
        phoneNumberSecondCountry
    )
    // Null only when all seven values are null. An empty string or an unchecked box still counts
    // as set, so a checkbox field that is present is enough to produce a result.
    val isAnyNotNull = contactDetails.filterNotNull().isNotEmpty()

    return when {
        isAnyNotNull -> RequestContactDetails(
            emailAddress = emailAddress,
            isOptedInEmail = isCommercialAdvertising,
            phoneNumber = phoneNumberFirst,
            mobileNumber = phoneNumberSecond
        )

        else -> null
    }
}

/**
 * Maps a [RequestPersonalDetails][RequestPersonalDetails] for a particular passenger.
 *
 *  @return a [RequestPersonalDetails][RequestPersonalDetails] for a particular passenger.
 * */
internal fun PassengerFormState.toRequestPersonalDetails(): RequestPersonalDetails? {
    val firstName = getTextValue("firstName")
    val lastName = getTextValue("lastName")
    val title = getTextValue("title")

    // Frequent flyer data is used only while its checkbox is checked. A number typed with the box
    // unchecked is dropped.
    val frequentFlyerCode = frequentFlyerFormField?.takeIf { it.checked }
    val frequentFlyerNumber = frequentFlyerCode?.currentValue
    // The program code is the second element of the selected enum pair.
    val frequentFlyerProgramCode = frequentFlyerCode?.selectedValue?.second
    // Contract numbers follow the same rule: a missing key or an unchecked contract gives null.
    val flyingBlueNumber = contractFields["jsmeNumber"]
        ?.takeIf { it.checked }
        ?.currentValue
    val gfcNumber = contractFields["corporateAccountNumber"]
        ?.takeIf { it.checked }
        ?.currentValue
    val birthDate = getTextValue("dateOfBirth")
    val isProfessionalInSeaFare = getCheckBoxValue("overseasWorker")
    val residentCardNumber = getTextValue("cardNumber")
    val moroccanTaxCodeType = getTextValue("taxNumberType")
    val moroccanTaxCodeNumber = getTextValue("taxNumber")
    val sngSamcoId = getTextValue("passportNumber")
    // Only these ten values decide whether a result is returned. The tax code pair and sngSamcoId
    // are sent only when at least one of these is non-null.
    val personalDetails = arrayOf<Any?>(
        firstName,
        lastName,
        title,
        frequentFlyerNumber,
        frequentFlyerProgramCode,
        birthDate,
        isProfessionalInSeaFare,
        flyingBlueNumber,
        gfcNumber,
        residentCardNumber
    )
    val isAnyNotNull = personalDetails.filterNotNull().isNotEmpty()
    return when {
        isAnyNotNull -> RequestPersonalDetails(
            firstName = firstName,
            frequentFlyerNumber = frequentFlyerNumber,
            frequentFlyerProgram = frequentFlyerProgramCode,
            lastName = lastName,
            title = title,
            jsmeNumber = flyingBlueNumber,
            corporateAccountNumber = gfcNumber,
            dateOfBirth = birthDate,
            overseasWorker = isProfessionalInSeaFare,
            cardNumber = residentCardNumber,
            taxNumberType = moroccanTaxCodeType,
            taxNumber = moroccanTaxCodeNumber,
            passportNumber = sngSamcoId
        )

        else -> null

    }
}

/**
 * Maps a [PassengerFormState][PassengerFormState] to
 * a [TravelCompanion][TravelCompanion].
 *
 * @return a [TravelCompanion][TravelCompanion]
 * */
internal fun PassengerFormState.toTravelCompanion(): TravelCompanion {
    val firstName = getTextValue("firstName")
    val lastName = getTextValue("lastName")
    val title = getTextValue("title")

    val frequentFlyerCode = frequentFlyerFormField?.takeIf { it.checked }
    val frequentFlyerNumber = frequentFlyerCode?.currentValue
    val frequentFlyerProgramCode = frequentFlyerCode?.selectedValue?.second
    val resolvedBirthdate = getTextValue("dateOfBirth")
    // A preference is built only when both the number and the program code are present. Either one
    // alone gives null.
    val loyaltyProgramPreference = if (frequentFlyerNumber != null && frequentFlyerProgramCode != null) {
        LoyaltyProgramPreference(
            code = frequentFlyerProgramCode,
            number = frequentFlyerNumber
        )
    } else null

    // Unlike the request mappers, this always returns an object, even when every field is null.
    return TravelCompanion(
        dateOfBirth = resolvedBirthdate,
        givenNames = firstName,
        surname = lastName,
        salutationCode = title,
        loyaltyProgramPref = loyaltyProgramPreference
    )
}

/**
 * Map to [RequestUMNRContactAddress] model
 *
 * @return a [RequestUMNRContactAddress][RequestUMNRContactAddress]
 */
fun PassengerFormState.toRequestUMNRContactAddress(): RequestUMNRContactAddress =
    RequestUMNRContactAddress(
        streetAndHouseNumber = getTextValue("umnrContactStreetAndHouseNumber"),
        countryCode = getTextValue("umnrContactCountry"),
        city = getTextValue("umnrContactCity"),
        postalCode = getTextValue("umnrContactPostalCode"),
        stateOrProvince = getTextValue("umnrContactStateOrProvince")
    )

/**
 * Map to [RequestUMNRContactDetails] model
 *
 * @return a [RequestUMNRContactDetails][RequestUMNRContactDetails]
 */
fun PassengerFormState.toRequestUMNRContactDetails(): RequestUMNRContactDetails =
    RequestUMNRContactDetails(
        firstName = getTextValue("umnrContactFirstName"),
        lastName = getTextValue("umnrContactLastName"),
        phoneNumber = getTextValue("umnrContactPhoneNumber")
    )

/**
 * Extract a Boolean value for a particular bookingflowconfig field.
 *
 * @param code the field to get the value for
 *
 * @return a Boolean value for the code field.
 * */
internal fun PassengerFormState.getCheckBoxValue(
    code: String
): Boolean? =
    (this.formFieldStates[code] as? FormFieldState.CheckBox)?.checked

/**
 * Extract a String value for a particular bookingflowconfig field.
 *
 * @param code the field to get the value for
 *
 * @return a String value for the code field.
 * */
internal fun PassengerFormState.getTextValue(
    code: String
): String? {
    // An absent code or a CheckBox field gives null. An Enum gives the second element of its
    // selected pair, and a Date goes through toIsoString.
    return when (val formFieldState = this.formFieldStates[code]) {
        is FormFieldState.Text -> formFieldState.currentValue
        is FormFieldState.Enum -> formFieldState.selectedValue?.second
        is FormFieldState.Date -> formFieldState.value?.toIsoString()
        else -> null
    }
}

/**
 * Extract the holder name of the passenger.
 *
 * @return a String of the name (first name and last name concatenated)
 *
 */
internal val PassengerFormState.name: String?
    get() {
        // Parts are joined in formFieldStates iteration order, not the order of this list, and
        // only Text fields count. Blank values are skipped, so firstName "Ann" with a blank
        // lastName gives "Ann". If both the passenger and the umnr names are filled, all four are
        // joined.
        val name = formFieldStates.filterKeys {
            it in listOf(
                "firstName",
                "lastName",
                "umnrContactFirstName",
                "umnrContactLastName"
            )
        }.values
            .filterIsInstance<FormFieldState.Text>()
            .mapNotNull { it.currentValue?.takeIf { value -> value.isNotBlank() } }
            .joinToString(
                separator = " "
            )
        // Null when no listed Text field holds non-blank text, including when none of them is
        // present.
        return name.ifBlank { null }
    }

/**
 * Get the [Validity] for the whole form state.
 *
 * @return
 *   - [Valid][Validity.Valid] if all fields of the [PassengerFormState] are valid.
 *   - [Invalid][Validity.Invalid] if one of the fields of the [PassengerFormState] is invalid.
 *   - [Incomplete][Validity.Incomplete] if one of the fields of the [PassengerFormState] is not filled.
 * */
internal fun PassengerFormState.computeValidity(): Validity {
    // A form without a frequent flyer field is never held back by it.
    val frequentFlyerFormFieldValidity =
        frequentFlyerFormField?.computeValidity() ?: Validity.Valid
    val contractFormFieldsValidity =
        contractFields.map { (_, contractFormField) -> contractFormField.computeValidity() }
    val formFieldsValidity =
        formFieldStates.map { (_, fieldState) -> fieldState.computeValidity() }

    // With no form or contract fields this list holds a single Valid entry, so the form is Valid.
    val formValidities = formFieldsValidity + frequentFlyerFormFieldValidity + contractFormFieldsValidity
    val isInvalid = formValidities.any { it == Validity.Invalid }
    val isIncomplete = !isInvalid && formValidities.any { it == Validity.Incomplete }
    val isValid = formValidities.all { it == Validity.Valid }

    return when {
        // Invalid outranks Incomplete, so one invalid field hides any unfilled ones.
        isInvalid -> Validity.Invalid
        isIncomplete -> Validity.Incomplete
        // Any entry that is not Valid, Invalid or Incomplete falls through to Invalid.
        isValid -> Validity.Valid
        else -> Validity.Invalid
    }
}

/**
 * Returns a copy of the current [PassengerFormState] with its property [readOnly] changed to [flagToApply] for all the FormFieldState.
 *
 * @param flagToApply the flag to apply to the current [FormFieldState]
 * @return a [PassengerFormState] with the property [readOnly] changed to [flagToApply]
 */
fun PassengerFormState.withFlagApplied(flagToApply: Boolean): PassengerFormState =
    copy(
        formFieldStates = formFieldStates.mapValues {
            // This when is used as a value, so a new FormFieldState subtype needs a branch here or
            // this stops compiling.
            when (it.value) {
                is FormFieldState.Text -> (it.value as FormFieldState.Text).copy(readOnly = flagToApply)
                is FormFieldState.Enum -> (it.value as FormFieldState.Enum).copy(readOnly = flagToApply)
                is FormFieldState.Date -> (it.value as FormFieldState.Date).copy(readOnly = flagToApply)
                is FormFieldState.CheckBox -> (it.value as FormFieldState.CheckBox).copy(readOnly = flagToApply)
            }
        },
        contractFields = contractFields.mapValues {
            // companionState is copied over unchanged.
            it.value.copy(readOnly = flagToApply)
        },
        frequentFlyerFormField = frequentFlyerFormField?.copy(readOnly = flagToApply)
    )

/**
 * Returns a copy of the [PassengerFormState] in which the form field with the same code as the
 * provided formFieldState is replaced by it (or added if missing).
 *
 * @param formFieldState The [FormFieldState] to use when updating the current [PassengerFormState]
 *
 * @return a copy of the [PassengerFormState] with the updated [FormFieldState]
 */
fun PassengerFormState.withFormField(formFieldState: FormFieldState): PassengerFormState {
    // toMutableMap builds a new map, so the receiver's map is left as it was.
    val updatedFormFieldStates = formFieldStates.toMutableMap()
    // Keyed by fieldCode, so the field replaces any entry under that code or is added under it.
    updatedFormFieldStates[formFieldState.fieldCode] = formFieldState
    return copy(
        formFieldStates = updatedFormFieldStates
    )
}
