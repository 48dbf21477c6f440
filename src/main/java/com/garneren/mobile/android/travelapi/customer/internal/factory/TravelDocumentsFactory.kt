/*
 * Maps travel-document data between network DTOs and response entities, in both directions.
 * toTravelDocuments handles the whole response: it calls toTravelDocument for each document with
 * the same customerId and toTravelDocumentsLinks for the collection's links, then stamps a refresh
 * time. toTravelDocumentsRequestDto goes the other way and turns an edited entity into a request
 * body.
 */
package com.garneren.mobile.android.travelapi.customer.internal.factory

import com.garneren.mobile.android.travelapi.customer.entity.response.traveldocuments.TravelDocument
import com.garneren.mobile.android.travelapi.customer.entity.response.traveldocuments.TravelDocuments
import com.garneren.mobile.android.travelapi.customer.entity.response.traveldocuments.TravelDocumentsLinks
import com.garneren.mobile.android.travelapi.customer.internal.model.common.ValueSetDto
import com.garneren.mobile.android.travelapi.customer.internal.model.request.TravelDocumentsRequestDto
import com.garneren.mobile.android.travelapi.customer.internal.model.traveldocuments.TravelDocumentDto
import com.garneren.mobile.android.travelapi.customer.internal.model.traveldocuments.TravelDocumentsDto
import com.garneren.mobile.android.travelapi.customer.internal.model.traveldocuments.TravelDocumentsLinksDto

/**
 * Convert a [TravelDocumentDto] to a [TravelDocument] object
 */
public fun TravelDocumentDto.toTravelDocument(customerId: String): TravelDocument {
    // A null id becomes an empty string. The three value-set links are read from inside the update
    // link, not from separate entries. So if updateTravelDocument is absent, updateLink and all
    // three lookup links are null, while deleteLink can still be set.
    return TravelDocument(
        id = id.orEmpty(),
        customerId = customerId,
        countryOfIssueCode = countryOfIssue?.code,
        countryOfIssueName = countryOfIssue?.name,
        dateOfBirth = dateOfBirth,
        expiryDate = expiryDate,
        issueDate = dateOfIssue,
        genderCode = gender?.code,
        givenNames = givenNames,
        nationalityCode = nationality?.code,
        nationalityName = nationality?.name,
        number = number,
        isSourceOfDataCodeType = sourceOfDataCodeType.isTrue(),
        surname = surname,
        typeName = type?.name,
        typeCode = type?.code,
        deleteLink = links?.deleteTravelDocument?.href,
        updateLink = links?.updateTravelDocument?.href,
        getDocTypeLink = links?.updateTravelDocument?.valuesetsLinks?.getDocumentType?.href,
        getGenderLink = links?.updateTravelDocument?.valuesetsLinks?.getGender?.href,
        getCountryLink = links?.updateTravelDocument?.valuesetsLinks?.getCountry?.href
    )
}

/**
 * Convert a [TravelDocumentsLinksDto] to a [TravelDocumentsLinks] object
 */
public fun TravelDocumentsLinksDto.toTravelDocumentsLinks(): TravelDocumentsLinks {
    // The value-set hrefs are nested under addTravelDocument. Without that link, the add link and
    // all three value-set links are null, but getCustomer still maps on its own.
    return TravelDocumentsLinks(
        addTravelDocument = addTravelDocument?.href,
        getCountryValueSet = addTravelDocument?.valuesetsLinks?.getCountry?.href,
        getDocumentTypeValueSet = addTravelDocument?.valuesetsLinks?.getDocumentType?.href,
        getGenderValueSet = addTravelDocument?.valuesetsLinks?.getGender?.href,
        getCustomer = getCustomer?.href
    )
}

/**
 * Convert a [TravelDocumentsDto] to a [TravelDocuments] object
 */
public fun TravelDocumentsDto.toTravelDocuments(customerId: String): TravelDocuments {
    // refreshDate is the device's wall-clock time in milliseconds at conversion, not a value sent
    // by the server.
    return TravelDocuments(
        customerId = customerId,
        travelDocumentList = travelDocuments.orEmpty().mapNotNull {
            // A null list becomes an empty one, and mapNotNull drops null entries. For example,
            // [doc, null, doc] yields two documents.
            it?.toTravelDocument(
                customerId
            )
        },
        links = links?.toTravelDocumentsLinks(),
        refreshDate = System.currentTimeMillis()
    )
}

/**
 * Convert a [TravelDocument] to a [TravelDocumentsRequestDto] object
 */
public fun TravelDocument.toTravelDocumentsRequestDto(): TravelDocumentsRequestDto {
    // Only codes are sent back; names, id, customerId and links are left out. Each code is wrapped
    // in a ValueSetDto only when it is present. For example, a null countryOfIssueCode gives a
    // null countryOfIssue rather than an empty wrapper.
    return TravelDocumentsRequestDto(
        countryOfIssue = countryOfIssueCode?.let { ValueSetDto(it) },
        dateOfBirth = dateOfBirth,
        givenNames = givenNames,
        expiryDate = expiryDate,
        gender = genderCode?.let { ValueSetDto(it) },
        number = number,
        nationality = nationalityCode?.let { ValueSetDto(it) },
        surname = surname,
        dateOfIssue = issueDate,
        type = typeCode?.let { ValueSetDto(it) },
        sourceOfData = isSourceOfDataCodeType
    )
}
