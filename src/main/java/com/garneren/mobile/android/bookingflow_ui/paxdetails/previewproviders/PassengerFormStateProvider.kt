package com.garneren.mobile.android.bookingflow_ui.paxdetails.previewproviders

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.booking.feature.model.paxdetails.state.ErrorState
import com.garneren.mobile.android.booking.feature.model.paxdetails.state.PassengerFormState
import java.time.LocalDate

/**
 * A preview parameter provider for [PassengerFormState].
 */
internal class PassengerFormStateProvider : PreviewParameterProvider<PassengerFormState> {
    /**
     * Available state.
     */
    override val values: Sequence<PassengerFormState> =
        sequenceOf(
            // Empty passenger form without any field
            emptyPassengerForm,

            // Create a state with a basic contact form
            emptyPassengerForm.copy(
                formFieldStates = mapOf(
                    "firstName" to firstNameField,
                    "lastName" to lastNameField,
                    "phoneNumber" to phoneNumberField,
                    "dateOfBirth" to dateOfBirthField,
                    "emailAddress" to emailAddressField,
                    "emailCommercialUse" to emailOptInField
                ),
                contractFields = mapOf(
                    "jsmeNumber" to jsmeNumberContract,
                    "corporateAccountNumber" to corporateAccountContract
                )
            ),

            // Create a state with a customized form
            emptyPassengerForm.copy(
                formFieldStates = mapOf(
                    "firstName" to firstNameField.copy(
                        currentValue = "Doe"
                    ),
                    "lastName" to lastNameField.copy(
                        currentValue = "John"
                    ),
                    "phoneNumber" to phoneNumberField.copy(
                        currentValue = "AZERTY",
                        errorState = ErrorState.MustBeCorrected("Invalid phone number")
                    ),
                    "emailAddress" to emailAddressField.copy(
                        currentValue = "traveller.example",
                        errorState = ErrorState.MustBeCorrected("Invalid email address")
                    ),
                    "dateOfBirth" to dateOfBirthField.copy(
                        value = LocalDate.now()
                    )
                ),
                contractFields = mapOf(
                    "jsmeNumber" to jsmeNumberContract.copy(
                        currentValue = "QWERTY"
                    ),
                    "corporateAccountNumber" to corporateAccountContract.copy(
                        currentValue = "1234567"
                    )
                )
            ),
        )
}
