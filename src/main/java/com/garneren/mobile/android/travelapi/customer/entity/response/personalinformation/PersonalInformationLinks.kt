package com.garneren.mobile.android.travelapi.customer.entity.response.personalinformation

/**
 * The action links of the personal information (add, update or delete an email account, add a
 * phone number or a postal address, and the value sets they use).
 */
data class PersonalInformationLinks(
    val addBusinessEmailAccount: String? = null,
    val updateBusinessEmailAccount: String? = null,
    val deleteBusinessEmailAccount: String? = null,
    val addPrivateEmailAccount: String? = null,
    val updatePrivateEmailAccount: String? = null,
    val deletePrivateEmailAccount: String? = null,
    val addPrivateMobilePhoneNumber: String? = null,
    val addPrivateFixedPhoneNumber: String? = null,
    val addBusinessMobilePhoneNumber: String? = null,
    val addBusinessFixedPhoneNumber: String? = null,
    val addBusinessPostalAddress: String? = null,
    val addPrivatePostalAddress: String? = null,
    val getCountryValueSet: String? = null,
    val getCountryValueSetForAddress: String? = null,
    val getStateValueSet: String? = null,
    val getCustomer: String? = null,
    val self: String? = null,
)
