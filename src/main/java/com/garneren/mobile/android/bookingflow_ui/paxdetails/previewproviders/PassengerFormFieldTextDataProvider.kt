package com.garneren.mobile.android.bookingflow_ui.paxdetails.previewproviders

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.booking.feature.model.paxdetails.state.ErrorState
import com.garneren.mobile.android.booking.feature.model.paxdetails.state.FormFieldState

/**
 * Data provider for [FormFieldState.Text].
 */
class PassengerFormFieldTextDataProvider : PreviewParameterProvider<FormFieldState> {
    /**
     * Available state.
     */
    override val values: Sequence<FormFieldState.Text> = sequenceOf(
        firstNameField,
        firstNameField.copy(
            currentValue = "Doe"
        ),
        phoneNumberField,
        phoneNumberField.copy(
            currentValue = "AZERTY",
            errorState = ErrorState.MustBeCorrected("Invalid phone number")
        ),
        emailAddressField,
        emailAddressField.copy(
            currentValue = "traveller.example",
            errorState = ErrorState.MustBeCorrected("Invalid email address")
        )
    )
}
