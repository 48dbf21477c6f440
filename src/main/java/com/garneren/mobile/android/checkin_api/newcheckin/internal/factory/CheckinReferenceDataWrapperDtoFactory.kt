/*
 * Unwraps the reference data held in the wrapper and converts its four code/name lists into
 * CheckinApiReferenceData, mapping each entry with toCheckinPair.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.factory

import com.garneren.mobile.android.checkin_api.newcheckin.external.model.referencedata.CheckinApiReferenceData
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.referencedata.CheckinApiReferenceDataDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.referencedata.CheckinReferenceDataWrapperDto

/**
 * Map CheckinReferenceDataWrapperDto to CheckinApiReferenceData.
 * @return CheckinApiReferenceData
 */
fun CheckinReferenceDataWrapperDto.toReferenceData() = mapReferenceDataDto(referenceData)

/**
 * Map CheckinApiReferenceDataDto to CheckinApiReferenceData.
 * @return CheckinApiReferenceData
 */
private fun mapReferenceDataDto(dto: CheckinApiReferenceDataDto): CheckinApiReferenceData {
    // A list that is null in the DTO becomes an empty list, so the result never holds null lists.
    // Entries keep their order.
    return CheckinApiReferenceData(
        genderList = dto.genderList?.map { it.toCheckinPair() } ?: emptyList(),
        countryOfIssueList = dto.countryOfIssueList?.map { it.toCheckinPair() } ?: emptyList(),
        nationalityList = dto.nationalityList?.map { it.toCheckinPair() } ?: emptyList(),
        countryList = dto.countryList?.map { it.toCheckinPair() } ?: emptyList(),
    )
}
