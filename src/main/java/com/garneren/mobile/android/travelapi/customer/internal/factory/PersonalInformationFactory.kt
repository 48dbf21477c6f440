/*
 * Converts a customer personal-information response into the app's PersonalInformation entity, and
 * turns an edited PostalAddress back into a request body. convertToPersonalInformation walks the
 * nullable response tree with safe calls. It picks email accounts and postal addresses by usage
 * code, builds phone numbers through toPhoneNumber, and gathers the action links into one
 * PersonalInformationLinks. toPostalAddressRequestDto goes the other way and keeps only codes for
 * country and state. Nothing is shared between calls: each works only on its receiver and
 * arguments.
 */
package com.garneren.mobile.android.travelapi.customer.internal.factory

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.customer.entity.response.personalinformation.PersonalInformation
import com.garneren.mobile.android.travelapi.customer.entity.response.personalinformation.PersonalInformationLinks
import com.garneren.mobile.android.travelapi.customer.entity.response.personalinformation.PhoneNumber
import com.garneren.mobile.android.travelapi.customer.entity.response.personalinformation.PostalAddress
import com.garneren.mobile.android.travelapi.customer.internal.model.common.CodeNameDto
import com.garneren.mobile.android.travelapi.customer.internal.model.personalinformation.PersonalInformationResponseDto
import com.garneren.mobile.android.travelapi.customer.internal.model.personalinformation.PhoneNumberDto
import com.garneren.mobile.android.travelapi.customer.internal.model.request.PostalAddressRequestDto

/**
 * An account number becomes fbNumber only when the account type code equals this value; any other
 * code gives a null fbNumber.
 */
private const val FB_PROGRAM_CODE = "FP"
/**
 * Usage code compared with usageDto.code to select the direct email, the direct address and their
 * change and delete links.
 */
private const val PRIVATE = "D"
/**
 * Usage code compared with usageDto.code to select the business email, the business address and
 * their links.
 */
private const val BUSINESS = "P"

/**
 * Every read goes through safe calls, so a null personalInformationDto still yields an entity.
 * That entity holds only customerId, an empty phone list, a links object whose hrefs are all null,
 * and the timestamp.
 */
internal fun PersonalInformationResponseDto.convertToPersonalInformation(customerId: String): PersonalInformation {

    val titleCode = this.personalInformationDto?.identityDto?.titleDto?.code
    val titleLabel =
        this.personalInformationDto?.identityDto?.titleDto?.name
    val firstName = this.personalInformationDto?.identityDto?.firstName
    val lastName = this.personalInformationDto?.identityDto?.lastName
    val dateOfBirth = this.personalInformationDto?.identityDto?.dateOfBirth
    // For example, an account type with code "FP" and number "123" gives "123"; the same number
    // under any other code gives null.
    val fbNumber =
        this.personalInformationDto?.accountType?.takeIf { it.code == FB_PROGRAM_CODE }?.accountNumber
    // firstOrNull means only the first account in list order with this usage is used when several
    // match; entries with a null usage never match.
    val directEmailAddress =
        this.personalInformationDto?.emailAccountListDto?.firstOrNull { it.usageDto?.code == PRIVATE }?.address
    val businessEmailAddress =
        this.personalInformationDto?.emailAccountListDto?.firstOrNull { it.usageDto?.code == BUSINESS }?.address
    // Built from the first address with the direct usage code. Unlike the business address below,
    // countryListHref is not passed here, so only stateListHref comes from the update link's
    // value-set links.
    val directAddress = this.personalInformationDto?.postalAddressListDto?.firstOrNull { it.usageDto?.code == PRIVATE }?.let { postalAddressDto ->
        PostalAddress(
            city = postalAddressDto.city,
            postalCode = postalAddressDto.postalCode,
            streetAndHouseNumber = postalAddressDto.streetAndHouseNumber,
            optionalInformation = postalAddressDto.additionalInformation,
            countryName = postalAddressDto.countryDto?.name,
            countryCode = postalAddressDto.countryDto?.code,
            stateOrProvinceName = postalAddressDto.stateOrProvince?.name,
            stateOrProvinceCode = postalAddressDto.stateOrProvince?.code,
            corporateName = postalAddressDto.corporateName,
            updatePostalAddressLink = postalAddressDto.postalAddressLinksDto?.updatePostalAddressLinkDto?.href,
            deletePostalAddressLink = postalAddressDto.postalAddressLinksDto?.deletePostalAddressLinkDto?.href,
            getStateValueSetLink = postalAddressDto.postalAddressLinksDto?.updatePostalAddressLinkDto?.valuesetLinksDto?.getState?.href,
        )
    }
    // The business address also takes countryListHref from its update link's value-set links.
    val businessAddress = this.personalInformationDto?.postalAddressListDto?.firstOrNull { it.usageDto?.code == BUSINESS }?.let { postalAddressDto ->
        PostalAddress(
            city = postalAddressDto.city,
            postalCode = postalAddressDto.postalCode,
            streetAndHouseNumber = postalAddressDto.streetAndHouseNumber,
            optionalInformation = postalAddressDto.additionalInformation,
            countryName = postalAddressDto.countryDto?.name,
            countryCode = postalAddressDto.countryDto?.code,
            stateOrProvinceName = postalAddressDto.stateOrProvince?.name,
            stateOrProvinceCode = postalAddressDto.stateOrProvince?.code,
            corporateName = postalAddressDto.corporateName,
            updatePostalAddressLink = postalAddressDto.postalAddressLinksDto?.updatePostalAddressLinkDto?.href,
            deletePostalAddressLink = postalAddressDto.postalAddressLinksDto?.deletePostalAddressLinkDto?.href,
            getCountryValueSetLink = postalAddressDto.postalAddressLinksDto?.updatePostalAddressLinkDto?.valuesetLinksDto?.getCountry?.href,
            getStateValueSetLink = postalAddressDto.postalAddressLinksDto?.updatePostalAddressLinkDto?.valuesetLinksDto?.getState?.href,
        )
    }
    // Phones are sorted by type code after mapping; sortedBy is stable and orders null types
    // first. For example, types "M", null, "F" become null, "F", "M". A missing list becomes an
    // empty list, not null.
    val personalInformationList =
        this.personalInformationDto?.phoneNumberListDto?.map { it.toPhoneNumber() }?.sortedBy { it.type }
            ?: emptyList()

    // Email change and delete links reuse the first-match rule above, so they belong to the same
    // account whose address is shown. The phone countryListHref is read from the first phone's
    // update link only. countryListAddressHref and stateListHref prefer the add-business-address
    // link and fall back to the existing business address's update link. timestampForCaching
    // records when this conversion ran.
    return PersonalInformation(
        customerId = customerId,
        titleCode = titleCode,
        titleName = titleLabel,
        firstName = firstName,
        lastName = lastName,
        dateOfBirth = dateOfBirth,
        fbIdentifier = fbNumber,
        personalEmailAccount = directEmailAddress,
        businessEmailAccount = businessEmailAddress,
        privateAddress = directAddress,
        businessAddress = businessAddress,
        phoneNumbers = personalInformationList,
        links = PersonalInformationLinks(
            addBusinessEmailAccount = this.personalInformationDto?.personalInfoLinks?.addBusinessEmailAccountDto?.href,
            updateBusinessEmailAccount = this.personalInformationDto?.emailAccountListDto?.firstOrNull { it.usageDto?.code == BUSINESS }?.emailAccountLinksDto?.updateEmailAccount?.href,
            deleteBusinessEmailAccount = this.personalInformationDto?.emailAccountListDto?.firstOrNull { it.usageDto?.code == BUSINESS }?.emailAccountLinksDto?.deleteEmailAccount?.href,
            addPrivateEmailAccount = this.personalInformationDto?.personalInfoLinks?.addDirectEmailAccountDto?.href,
            updatePrivateEmailAccount = this.personalInformationDto?.emailAccountListDto?.firstOrNull { it.usageDto?.code == PRIVATE }?.emailAccountLinksDto?.updateEmailAccount?.href,
            deletePrivateEmailAccount = this.personalInformationDto?.emailAccountListDto?.firstOrNull { it.usageDto?.code == PRIVATE }?.emailAccountLinksDto?.deleteEmailAccount?.href,
            addPrivateMobilePhoneNumber = this.personalInformationDto?.personalInfoLinks?.addPrivateMobilePhoneNumberDto?.href,
            addPrivateFixedPhoneNumber = this.personalInformationDto?.personalInfoLinks?.addPrivateFixedPhoneNumberDto?.href,
            addBusinessFixedPhoneNumber = this.personalInformationDto?.personalInfoLinks?.addBusinessFixedPhoneNumberDto?.href,
            addBusinessMobilePhoneNumber = this.personalInformationDto?.personalInfoLinks?.addBusinessMobilePhoneNumberDto?.href,
            addBusinessPostalAddress = this.personalInformationDto?.personalInfoLinks?.addBusinessPostalAddress?.href,
            addPrivatePostalAddress = this.personalInformationDto?.personalInfoLinks?.addPrivatePostalAddress?.href,
            getCountryValueSet = this.personalInformationDto?.phoneNumberListDto?.firstOrNull()?.phoneNumberLinksDto?.updatePhoneNumberLink?.valuesetLinksDto?.getCountry?.href,
            getCountryValueSetForAddress = this.personalInformationDto?.personalInfoLinks?.addBusinessPostalAddress?.valuesetLinksDto?.getCountry?.href
                ?: this.personalInformationDto?.postalAddressListDto?.firstOrNull { it.usageDto?.code == BUSINESS }?.postalAddressLinksDto?.updatePostalAddressLinkDto?.valuesetLinksDto?.getCountry?.href,
            getStateValueSet = this.personalInformationDto?.personalInfoLinks?.addBusinessPostalAddress?.valuesetLinksDto?.getState?.href ?: this.personalInformationDto?.postalAddressListDto?.firstOrNull { it.usageDto?.code == BUSINESS }?.postalAddressLinksDto?.updatePostalAddressLinkDto?.valuesetLinksDto?.getState?.href,
            getCustomer = this.personalInformationDto?.personalInfoLinks?.getCustomerDto?.href,
            self = this.personalInformationDto?.personalInfoLinks?.selfDto?.href
        ),
        refreshDate = System.currentTimeMillis()
    )
}

/**
 * Each field is copied one to one; country, type and usage are reduced to their codes, or a name
 * for the country label. A null nested object gives a null field. The type code set here is the
 * key the phone list is sorted on.
 */
internal fun PhoneNumberDto.toPhoneNumber(): PhoneNumber {
    return PhoneNumber(
        internationalNumber = internationalNumber,
        number = number,
        countryName = this.countryDto?.name,
        countryCode = this.countryDto?.code,
        type = this.typeDto?.code,
        usage = this.usageDto?.code,
        updatePhoneNumberLink = this.phoneNumberLinksDto?.updatePhoneNumberLink?.href,
        deletePhoneNumberLink = this.phoneNumberLinksDto?.deletePhoneNumberLink?.href
    )
}

/**
 * Hrefs and labels are dropped, and only codes are sent for country and state. A null countryCode
 * leaves countryDto null. A state code that is null or empty leaves stateOrProvinceDto null.
 */
internal fun PostalAddress.toPostalAddressRequestDto(): PostalAddressRequestDto {
    return PostalAddressRequestDto(
        city = city,
        postalCode = postalCode,
        streetAndHouseNumber = streetAndHouseNumber,
        additionalInformation = optionalInformation,
        corporateName = corporateName,
        countryDto = countryCode?.let { CodeNameDto(code = it) },
        stateOrProvinceDto = stateOrProvinceCode?.takeIf { it.isNotNullOrEmpty() }?.let {
            // Only the code is set; the name is left to CodeNameDto's own default.
            CodeNameDto(code = it)
        }
    )
}
