package com.garneren.mobile.android.travelapi.customer.internal.model.personalinformation.links

import com.google.gson.annotations.SerializedName

/**
 * The links of the personal information: add an email account, a phone number or a postal
 * address, the customer and itself.
 */
internal data class PersonalInfoLinksDto(
    @SerializedName("addBusinessEmailAccount") val addBusinessEmailAccountDto: LinkDto? = null,
    @SerializedName("addPrivateEmailAccount") val addDirectEmailAccountDto: LinkDto? = null,
    @SerializedName("addPrivateMobilePhoneNumber") val addPrivateMobilePhoneNumberDto: LinkDto? = null,
    @SerializedName("addPrivateFixedPhoneNumber") val addPrivateFixedPhoneNumberDto: LinkDto? = null,
    @SerializedName("addBusinessFixedPhoneNumber") val addBusinessFixedPhoneNumberDto: LinkDto? = null,
    @SerializedName("addBusinessMobilePhoneNumber") val addBusinessMobilePhoneNumberDto: LinkDto? = null,
    @SerializedName("addBusinessPostalAddress") val addBusinessPostalAddress: LinkDto? = null,
    @SerializedName("addPrivatePostalAddress") val addPrivatePostalAddress: LinkDto? = null,
    @SerializedName("getCustomer") val getCustomerDto: LinkDto? = null,
    @SerializedName("self") val selfDto: LinkDto? = null,
)
