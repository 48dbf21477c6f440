package com.garneren.mobile.android.profileui.personalinformation.ui

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.toCapitalizedWords
import com.garneren.mobile.android.profileui.common.util.formatDate
import com.garneren.mobile.android.profileui.common.util.parseDate
import com.garneren.mobile.android.profileui.personalinformation.model.PersonalInformationData
import com.garneren.mobile.android.travelapi.customer.entity.response.common.ValueSet
import com.garneren.mobile.android.travelapi.customer.entity.response.personalinformation.PersonalInformation
import com.garneren.mobile.android.travelapi.customer.entity.response.personalinformation.PostalAddress

fun PostalAddress.formatAddress(): String {
    val address = postalTown?.toCapitalizedWords().orEmpty()
    // The comma is only added when stateCode or region is non-empty, so a town on its own gets no
    // trailing separator.
    val separator = if (stateCode.isNotNullOrEmpty() || region.isNotNullOrEmpty()) ", " else ""
    val city = stateCode?.takeIf { it.isNotNullOrEmpty() }?.uppercase().orEmpty()
    val state = region?.takeIf { it.isNotNullOrEmpty() }?.uppercase().orEmpty()

    return buildString {
        append(address)
        append(separator)
        append(city)
        append(state)
    }
}

/**
 * formatAddress never returns null, so its entry stays in lines even when empty; only null
 * lineOne, lineTwo and postcode are dropped.
 */
private fun PostalAddress.getData(): PersonalInformationData.Addresses.Address =
    PersonalInformationData.Addresses.Address(
        lines = listOfNotNull(
            lineOne,
            lineTwo,
            formatAddress(),
            postcode
        ),
        buildingName = buildingName,
        lineOne = lineOne,
        lineTwo = lineTwo,
        region = region,
        postalTown = postalTown,
        postcode = postcode,
        countryName = countryName,
        deleteLink = deleteLink,
        stateCode = stateCode,
        departmentName = departmentName,
        city = city
    )

/**
 * Always returns three entries in this order: personal details, phone numbers, addresses.
 */
fun PersonalInformation.toPersonalInformationData(
    phonePrefixList: List<ValueSet.CountryValueSet>
): List<PersonalInformationData> {
    // Missing phone fields become "" rather than null, and a missing usage or type becomes "D" or
    // "M", so savePhoneNumberUpdate compares against non-null values. fullPhoneCountryAlias is
    // null when the country code is not in phonePrefixList.
    return listOf(
        PersonalInformationData.PersonalInformation(
            civility = civility,
            firstName = firstName,
            lastName = lastName,
            dateOfBirth = dateOfBirth?.parseDate()?.formatDate(
                pattern = "d MMMM yyyy"
            ),
            personalEmail = personalEmail,
            professionalEmail = professionalEmail,
            addPersonalEmailLink = links?.addPersonalEmail,
            updatePersonalEmailLink = links?.updatePersonalEmail,
            deletePersonalEmailLink = links?.deletePersonalEmail,
            addProfessionalEmailLink = links?.addProfessionalEmail,
            updateProfessionalEmailLink = links?.updateProfessionalEmail,
            deleteProfessionalEmailLink = links?.deleteProfessionalEmail
        ),
        PersonalInformationData.PhoneNumbers(
            phoneNumbers = phoneNumbers.map { phoneDto ->
                PersonalInformationData.PhoneNumbers.PhoneNumber(
                    usage = phoneDto.usage ?: "D",
                    type = phoneDto.type ?: "M",
                    number = phoneDto.number ?: "",
                    prefix = phoneDto.prefix ?: "",
                    fullPhoneCountryAlias = phonePrefixList.find { it.code == phoneDto.countryCode }?.alias,
                    countryName = phoneDto.countryName ?: "",
                    countryCode = phoneDto.countryCode ?: "",
                    deletePhoneNumberLink = phoneDto.deletePhoneNumberLink,
                    updatePhoneNumberLink = phoneDto.updatePhoneNumberLink
                )
            }
        ),
        PersonalInformationData.Addresses(
            personalPostalAddress = personalPostalAddress?.getData(),
            professionalPostalAddress = professionalPostalAddress?.getData()
        )
    )
}
