/*
 * Maps a customer profile response into a fixed three-item list of display models: personal
 * details first, then phone numbers, then addresses. Postal addresses pass through formatAddress,
 * which builds the city-and-state line that getData places inside completeAddress. Phone entries
 * take their dialling prefix from the country list passed in by the caller. Missing phone fields
 * are filled with fixed defaults, so the phone models never carry null for those text fields.
 */
package com.garneren.mobile.android.profileui.personalinformation.ui

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.toCapitalizedWords
import com.garneren.mobile.android.profileui.common.util.formatDate
import com.garneren.mobile.android.profileui.common.util.parseDate
import com.garneren.mobile.android.profileui.personalinformation.model.PersonalInformationData
import com.garneren.mobile.android.travelapi.customer.entity.response.common.ValueSet
import com.garneren.mobile.android.travelapi.customer.entity.response.personalinformation.PersonalInformation
import com.garneren.mobile.android.travelapi.customer.entity.response.personalinformation.PostalAddress

/**
 * Builds the city, a ", " separator and the state part, in that order. For example, city text C
 * with stateOrProvinceCode "ny" and an empty stateOrProvinceName gives "C, NY". The separator
 * depends only on the two state fields, so an empty city with a code still yields ", NY".
 */
fun PostalAddress.formatAddress(): String {
    val address = city?.toCapitalizedWords().orEmpty()
    val separator = if (stateOrProvinceCode.isNotNullOrEmpty() || stateOrProvinceName.isNotNullOrEmpty()) ", " else ""
    val city = stateOrProvinceCode?.takeIf { it.isNotNullOrEmpty() }?.uppercase().orEmpty()
    val state = stateOrProvinceName?.takeIf { it.isNotNullOrEmpty() }?.uppercase().orEmpty()

    return buildString {
        append(address)
        append(separator)
        append(city)
        // The single space is added only when both state parts are present, giving "C, NY NEW
        // YORK" rather than a doubled or trailing space.
        if (city.isNotEmpty() && state.isNotEmpty()) append(" ")
        append(state)
    }
}

/**
 * listOfNotNull drops a null street, optional line or postal code. formatAddress never returns
 * null, so its line is always kept, even when it is an empty string.
 */
private fun PostalAddress.getData(): PersonalInformationData.Addresses.Address =
    PersonalInformationData.Addresses.Address(
        completeAddress = listOfNotNull(
            streetAndHouseNumber,
            optionalInformation,
            formatAddress(),
            postalCode
        ),
        corporateName = corporateName,
        address = streetAndHouseNumber,
        additionalInformation = optionalInformation,
        stateName = stateOrProvinceName,
        countryCode = countryCode,
        postalCode = postalCode,
        countryName = countryName,
        deleteAddressLink = deletePostalAddressLink,
        stateCode = stateOrProvinceCode,
        updateAddressLink = updatePostalAddressLink,
        city = city
    )

/**
 * The order of the returned list is fixed, so a consumer that reads items by position depends on
 * it.
 */
fun PersonalInformation.toPersonalInformationData(
    phonePrefixList: List<ValueSet.CountryValueSet>
): List<PersonalInformationData> {
    // dateOfBirth is shown with the "d MMMM yyyy" pattern only when parseDate yields a value;
    // otherwise the field stays null.
    return listOf(
        PersonalInformationData.PersonalInformation(
            civility = titleName,
            firstName = firstName,
            lastName = lastName,
            dateOfBirth = dateOfBirth?.parseDate()?.formatDate(
                format = "d MMMM yyyy"
            ),
            personalEmailAccount = personalEmailAccount,
            businessEmailAccount = businessEmailAccount,
            addPrivateEmailAccountLink = links?.addPrivateEmailAccount,
            updatePrivateEmailAccountLink = links?.updatePrivateEmailAccount,
            deletePrivateEmailAccountLink = links?.deletePrivateEmailAccount,
            addBusinessEmailAccountLink = links?.addBusinessEmailAccount,
            updateBusinessEmailAccountLink = links?.updateBusinessEmailAccount,
            deleteBusinessEmailAccountLink = links?.deleteBusinessEmailAccount
        ),
        PersonalInformationData.PhoneNumbers(
            phoneNumbers = phoneNumbers.map { phoneDto ->
                PersonalInformationData.PhoneNumbers.PhoneNumber(
                    usage = phoneDto.usage ?: "D",
                    type = phoneDto.type ?: "M",
                    number = phoneDto.number ?: "",
                    internationalNumber = phoneDto.internationalNumber ?: "",
                    phonePrefix = phonePrefixList.find { it.code == phoneDto.countryCode }?.alias,
                    countryName = phoneDto.countryName ?: "",
                    countryCode = phoneDto.countryCode ?: "",
                    deletePhoneNumberLink = phoneDto.deletePhoneNumberLink,
                    updatePhoneNumberLink = phoneDto.updatePhoneNumberLink
                )
            }
        ),
        PersonalInformationData.Addresses(
            homeAddress = privateAddress?.getData(),
            businessAddress = businessAddress?.getData()
        )
    )
}
