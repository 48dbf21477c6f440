/*
 * Carries a customer's personal information as Gson reads it from JSON, with @SerializedName tying
 * each key, such as "_links" or "emailAccounts", to a differently named property.
 */
package com.garneren.mobile.android.travelapi.customer.internal.model.personalinformation

import com.garneren.mobile.android.travelapi.customer.internal.model.personalinformation.links.PersonalInfoLinksDto
import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable with a null default, so a key missing from the JSON leaves that
 * property null rather than empty.
 */
internal data class PersonalInformationDto(
    @SerializedName("identity")
    val identityDto: IdentityDto? = null,
    @SerializedName("accountType")
    val accountType: AccountTypeDto? = null,
    @SerializedName("emailAccounts")
    val emailAccountListDto: List<EmailAccountDto>? = null,
    @SerializedName("phoneNumbers")
    val phoneNumberListDto: List<PhoneNumberDto>? = null,
    @SerializedName("postalAddresses")
    val postalAddressListDto: List<PostalAddressDto>? = null,
    @SerializedName("restrictions")
    val restrictionListDto: List<RestrictionDto>? = null,
    @SerializedName("_links")
    val personalInfoLinks: PersonalInfoLinksDto? = null
)
