package com.garneren.mobile.android.bookingflow_ui.paxdetails.previewproviders

import com.garneren.mobile.android.booking.feature.model.paxdetails.ValidityElements
import com.garneren.mobile.android.booking.feature.model.paxdetails.state.CustomFormFieldState
import com.garneren.mobile.android.booking.feature.model.paxdetails.state.ErrorState
import com.garneren.mobile.android.booking.feature.model.paxdetails.state.FormFieldState
import com.garneren.mobile.android.booking.feature.model.paxdetails.state.PassengerFormState

/**
 * Base contract field for edition.
 */
val jsmeNumberContract = CustomFormFieldState.Contract(
    fieldCode = "jsmeNumber",
    numberFieldTitle = "Bluebiz Number",
    checked = false,
    validityElements = ValidityElements.RequiredElement,
    numberErrorState = ErrorState.None,
    readOnly = false
)

/**
 * Base contract field for edition.
 */
val corporateAccountContract = CustomFormFieldState.Contract(
    fieldCode = "corporateAccountNumber",
    numberFieldTitle = "Corporate Contract",
    checked = true,
    validityElements = ValidityElements.RequiredElement,
    numberErrorState = ErrorState.None,
    readOnly = false
)

/**
 * Base DateOfBirth field for edition.
 */
val dateOfBirthField = FormFieldState.Date(
    fieldCode = "dateOfBirth",
    title = "Date of Birth",
    validityElements = ValidityElements.RequiredElement
)

/**
 * Base FirstName field for edition.
 */
val firstNameField = FormFieldState.Text(
    fieldCode = "firstName",
    title = "First Name",
    validityElements = ValidityElements.RequiredElement,
    currentValue = null
)

/**
 * Base LastName field for edition.
 */
val lastNameField = FormFieldState.Text(
    fieldCode = "lastName",
    title = "Last Name",
    validityElements = ValidityElements.RequiredElement,
    currentValue = null
)

/**
 * Base Email field for edition.
 */
val emailAddressField = FormFieldState.Text(
    fieldCode = "emailAddress",
    title = "E-mail",
    validityElements = ValidityElements.RequiredElement,
    currentValue = "traveller@mail.example"
)

/**
 * Base Phone number field for edition.
 */
val phoneNumberField = FormFieldState.Text(
    fieldCode = "phoneNumber",
    title = "Phone number",
    validityElements = ValidityElements.RequiredElement,
    currentValue = "0606060606",
    isDirty = true
)

/**
 * Base checkbox field for edition.
 */
val emailOptInField = FormFieldState.CheckBox(
    fieldCode = "emailCommercialUse",
    title = "Email opt in",
    description = "Receive marketing emails",
    checked = false
)

/**
 * Base Passenger form for edition.
 */
val emptyPassengerForm = PassengerFormState(
    passengerId = "A",
    initialTitle = "Passenger 1 (Adult)",
    formFieldStates = emptyMap()
)
