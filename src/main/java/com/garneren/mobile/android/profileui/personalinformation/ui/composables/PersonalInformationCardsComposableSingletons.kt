/*
 * Renders the personal information, phone number and address cards one above another, each filled
 * with hard-coded sample data. Every card gets an empty automation prefix and an edit callback
 * that does nothing, so it can be displayed with no view model or navigation behind it. The data
 * objects are built inline inside the Column and passed straight to each card.
 */
package com.garneren.mobile.android.profileui.personalinformation.ui.composables

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.profileui.personalinformation.model.PersonalInformationData
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions

/**
 * Composable functions are named in PascalCase, which the function naming lint rule would
 * otherwise flag.
 */
@Suppress("FunctionName")
@Composable
internal fun PersonalInformationCardsComposablePreview() {
    // Column places the cards in call order and adds no gap of its own, so the Spacers are the
    // only separation between cards.
    Column {
        // Personal Information
        val personalInformationData = PersonalInformationData.PersonalInformation(
            civility = "Mr",
            firstName = "John",
            lastName = "Doe",
            dateOfBirth = "01 January 1990",
            personalEmailAccount = "john.doe@mail.example",
            businessEmailAccount = "john.doe@work.example"
        )

        // With an empty automationPrefix and a no-op onEditClick, the card shows its data but
        // tapping edit has no effect.
        PersonalInformationCard(
            automationPrefix = "",
            data = personalInformationData,
            onEditClick = {}
        )

        // Uses the same dimension as the spacer between the phone and address cards, so change
        // both together to keep the spacing even.
        Spacer(modifier = Modifier.height(AeroDimensions.dimension16))

        // Phone Numbers
        val phoneNumbersData = PersonalInformationData.PhoneNumbers(
            phoneNumbers = listOf(
                PersonalInformationData.PhoneNumbers.PhoneNumber(
                    usage = "D",
                    type = "M",
                    internationalNumber = "+331234567890",
                    number = "1234567890",
                    phonePrefix = "+33",
                    countryName = "France",
                    countryCode = "FR"
                ),
                PersonalInformationData.PhoneNumbers.PhoneNumber(
                    usage = "D",
                    type = "T",
                    internationalNumber = "+339876543210",
                    number = "9876543210",
                    phonePrefix = "+33",
                    countryName = "France",
                    countryCode = "FR"
                ),
                PersonalInformationData.PhoneNumbers.PhoneNumber(
                    usage = "P",
                    type = "M",
                    internationalNumber = "+3312121212121",
                    number = "12121212121",
                    phonePrefix = "+33",
                    countryName = "France",
                    countryCode = "FR"
                )
            )
        )

        // Three numbers are supplied, two sharing a usage value with different types and one with
        // another usage, so the card shows several entries with mixed values.
        PhoneNumbersCard(
            automationPrefix = "",
            data = phoneNumbersData,
            onEditClick = {}
        )

        Spacer(modifier = Modifier.height(AeroDimensions.dimension16))

        // Addresses
        val addressesData = PersonalInformationData.Addresses(
            homeAddress = PersonalInformationData.Addresses.Address(
                completeAddress = listOf(
                    "10, rue des Lilas",
                    "37000 Tours",
                    "France"
                )
            ),
            businessAddress = PersonalInformationData.Addresses.Address(
                completeAddress = listOf(
                    "1, Avenue des Champs-Elysées",
                    "75000 Paris",
                    "France"
                )
            )
        )

        // Both addresses are three-line lists; as the last card it needs no spacer after it.
        AddressesCard(
            automationPrefix = "",
            data = addressesData,
            onEditClick = {}
        )
    }
}
