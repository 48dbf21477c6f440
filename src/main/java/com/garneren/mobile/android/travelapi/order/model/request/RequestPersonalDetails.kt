package com.garneren.mobile.android.travelapi.order.model.request

/**
 * Model for PersonalDetails.
 * @param promoCode Promotional code that is applied to this passenger
 * @param overseasWorker Indicates if the passenger is an overseas worker or not
 * @param taxNumber Tax number value
 * @param passportNumber Passport number value
 */
data class RequestPersonalDetails(
    val firstName: String? = null,
    val frequentFlyerNumber: String? = null,
    val frequentFlyerProgram: String? = null,
    val lastName: String? = null,
    val title: String? = null,
    val jsmeNumber: String? = null,
    val corporateAccountNumber: String? = null,
    val promoCode: String? = null,
    val dateOfBirth: String? = null,
    val overseasWorker: Boolean? = null,
    val cardNumber: String? = null,
    val taxNumberType: String? = null,
    val taxNumber: String? = null,
    val passportNumber: String? = null
)
