package com.garneren.mobile.android.profileui.traveldocument

import com.garneren.mobile.android.common.util.extension.toTitleCase
import com.garneren.mobile.android.profileui.common.util.parseDate
import com.garneren.mobile.android.profileui.traveldocument.model.TravelDocumentData
import com.garneren.mobile.android.profileui.traveldocument.model.fromCode
import com.garneren.mobile.android.travelapi.customer.entity.response.common.ValueSet
import com.garneren.mobile.android.travelapi.customer.entity.response.traveldocuments.TravelDocument

/**
 * Maps raw [TravelDocument] API entities to [TravelDocumentData] UI models.
 */
fun List<TravelDocument>.mapTravelDocuments(
    salutations: List<ValueSet.GenderValueSet>
): List<TravelDocumentData> = map { doc ->
    val genderCode = doc.gender.orEmpty()
    // Produces one item per document, in input order. Missing text fields become empty strings
    // while dates and links stay null. Names are title-cased, and genderName is empty when no
    // salutation code matches the document's gender.
    TravelDocumentData(
        id = doc.id,
        type = fromCode(doc.type),
        name = doc.name.orEmpty(),
        firstName = doc.firstName.orEmpty().toTitleCase(),
        lastName = doc.lastName.orEmpty().toTitleCase(),
        gender = genderCode,
        genderName = salutations.find { salutation: ValueSet.GenderValueSet -> salutation.code == doc.gender }?.name.orEmpty(),
        dateOfBirth = doc.dateOfBirth?.parseDate(),
        documentNumber = doc.documentNumber.orEmpty(),
        expiryDate = doc.expiryDate?.parseDate(),
        nationality = doc.nationality.orEmpty(),
        nationalityCode = doc.nationalityCode.orEmpty(),
        country = doc.country.orEmpty(),
        countryCode = doc.countryCode.orEmpty(),
        scanned = doc.scanned,
        deleteLink = doc.deleteLink,
        updateLink = doc.updateLink
    )
}
