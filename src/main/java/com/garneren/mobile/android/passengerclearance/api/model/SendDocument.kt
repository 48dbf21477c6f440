/*
 * Holds one passenger's travel document, identity and contact details as nullable strings, along
 * with two flags and a ClearancesOption selection.
 */
package com.garneren.mobile.android.passengerclearance.api.model

/**
 * Every property is a var that defaults to null, so an empty instance can be filled in field by
 * field; dates stay plain strings.
 */
data class SendDocument(
    var number: String? = null,
    var countryOfIssue: String? = null,
    var expiryDate: String? = null,
    var documentType: String? = null,
    var surname: String? = null,
    var givenNames: String? = null,
    var gender: String? = null,
    var dateOfBirth: String? = null,
    var nationality: String? = null,
    var countryOfResidence: String? = null,
    var addressDetails: String? = null,
    var city: String? = null,
    var stateOrProvince: String? = null,
    var zipCode: String? = null,
    var primaryPhoneNumber: String? = null,
    var email: String? = null,
    var saveToProfile: Boolean? = null,
    var swiped: Boolean? = null,
    var option: ClearancesOption? = null
)
