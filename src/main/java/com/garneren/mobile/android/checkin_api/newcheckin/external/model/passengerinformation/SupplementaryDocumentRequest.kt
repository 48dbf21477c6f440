/*
 * Holds one passenger's supplementary travel document as nullable strings; with no defaults, each
 * argument must be passed, though any may be null.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.model.passengerinformation

data class SupplementaryDocumentRequest(
    val countryOfIssue: String?,
    val applicableForCountry: String?,
    val expiryDate: String?,
    val givenNames: String?,
    val number: String?,
    val sourceOfDataType: String?,
    val surname: String?,
    val typeCode: String?
)
