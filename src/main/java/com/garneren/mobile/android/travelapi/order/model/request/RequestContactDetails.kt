package com.garneren.mobile.android.travelapi.order.model.request

/**
 * Represents a class RequestContactDetails
 *  [phoneNumber]: This represents the phoneNumber, as a String value
 */
class RequestContactDetails(
    val phoneNumber: String? = null,
    val isOptedInSms: Boolean? = null,
    val isOptedInEmail: Boolean? = null,
    val isOptedInPhone: Boolean? = null,
    val emailAddress: String? = null,
    val mobileNumber: String? = null,
    val workPhoneNumber: String? = null,
    val homePhoneNumber: String? = null,
    val isOptedInNewsletter: Boolean? = null
)
