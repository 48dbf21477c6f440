/*
 * Flags marking which document fields must be filled and whether the document is mandatory; all
 * default to false.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger

data class CheckinApiDocumentRequirements(
    val mandatory: Boolean = false,
    val countryOfIssueRequired: Boolean = false,
    val expiryDateRequired: Boolean = false,
    val givenNamesRequired: Boolean = false,
    val numberRequired: Boolean = false,
    val surnameRequired: Boolean = false
)
