/*
 * Describes one travel document: holder names, number, expiry date, issuing and applicable
 * countries, type and requirement flags. The data source defaults to MANUAL. Nested documents sit
 * in CheckinAdditionalApiDocument values, which hold CheckinApiDocument again, so the structure
 * can recurse to any depth.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.CheckinPair

data class CheckinApiDocument(
    val expiryDate: String? = null, //date
    val givenNames: String? = null,
    val number: String? = null,
    val sourceOfDataType: SourceOfDataType = SourceOfDataType.MANUAL,
    val surname: String? = null,
    val countryOfIssue: CheckinPair? = null,
    val applicableForCountry: CheckinPair? = null,
    val apiDocumentRequirements: CheckinApiDocumentRequirements? = null,
    val additionalApiDocumentList: List<CheckinAdditionalApiDocument> = emptyList(),
    val type: CheckinDocumentType? = null,
    val numberDisplayType: String? = null,
    val countryOfIssueDisplayType: String? = null,
)
