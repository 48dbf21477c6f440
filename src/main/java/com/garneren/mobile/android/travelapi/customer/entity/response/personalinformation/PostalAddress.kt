package com.garneren.mobile.android.travelapi.customer.entity.response.personalinformation

/**
 * A postal address of the customer, with the links to change or delete it and the value sets its
 * country and state are chosen from.
 */
data class PostalAddress(
    val city: String? = null,
    val postalCode: String? = null,
    val streetAndHouseNumber: String? = null,
    val optionalInformation: String? = null,
    val corporateName: String? = null,
    val countryCode: String? = null,
    val countryName: String? = null,
    val stateOrProvinceCode: String? = null,
    val stateOrProvinceName: String? = null,
    val updatePostalAddressLink: String? = null,
    val deletePostalAddressLink: String? = null,
    val getCountryValueSetLink: String? = null,
    val getStateValueSetLink: String? = null,
)
