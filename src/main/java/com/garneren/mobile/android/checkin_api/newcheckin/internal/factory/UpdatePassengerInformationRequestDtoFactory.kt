/*
 * Converts a public passenger-information update request into the internal update DTO tree that is
 * built for sending. The public extension is the only entry point. It hands each nested part to a
 * private mapper for selected passengers, travel and supplementary documents, postal addresses,
 * terms and tracing contacts. No state is shared, and each mapper builds its result only from its
 * receiver and arguments. Nullable source lists mostly stay null instead of becoming empty, and
 * optional strings that fail isNotNullOrEmpty become null.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.factory

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinPostalAddress
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinTermAndCondition
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinTracingContact
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.passengerinformation.PassengerInformationRequest
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.passengerinformation.SelectedForCheckinGroupRequest
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.passengerinformation.SupplementaryDocumentRequest
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request.AdvancePassengerInformationDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request.ApiDocumentChoiceDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request.ApiDocumentsDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request.ApplicableForCountryDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request.CheckinPairDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request.CheckinPostalAddressRequestDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request.ConnectionDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request.CountryOfIssueDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request.EmailAddressDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request.GenderDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request.NationalityDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request.PassengerInformationDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request.PhoneNumberDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request.RequiredPrimaryDocumentDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request.RequiredSecondaryDocumentDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request.SelectedForCheckinGroupDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request.TermAndConditionRequestDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request.TracingContactDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request.TravelDocumentDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request.TypeDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request.UpdatePassengerInformationRequestDto
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty

/**
 * Maps the public update request model to the full internal update request DTO.
 */
fun PassengerInformationRequest.toUpdatePassengerInformationRequestDto(): UpdatePassengerInformationRequestDto {
    // Each selected passenger's infant is mapped first with a null infant argument, and that
    // result is then passed into the passenger's own mapping. This gives exactly one level of
    // nesting, so an infant's own infant field is never carried over. Connections, selected
    // passengers and terms each stay null when their source list is null; otherwise map keeps
    // their order.
    return UpdatePassengerInformationRequestDto(
        passengerInformation = PassengerInformationDto(
            connections = this.connectionRequests?.map { ConnectionDto(it) },
            selectedForCheckinGroup = this.selectedForCheckinGroup?.map { selected ->
                selected.toSelectedForCheckinGroupDto(
                    selected.infant?.toSelectedForCheckinGroupDto(null)
                )
            },
            termsAndConditions = this.termsAndConditions?.map {
                // A term whose code is null is sent with an empty code rather than being dropped,
                // so the terms list keeps the same size as the source list.
                it.toTermAndConditionRequestDto()
            }
        )
    )
}

/**
 * Maps selected passenger data; the infant's DTO is passed in already mapped.
 */
private fun SelectedForCheckinGroupRequest.toSelectedForCheckinGroupDto(
    infantDto: SelectedForCheckinGroupDto?
): SelectedForCheckinGroupDto {
    // The AdvancePassengerInformationDto is created even when advancePassengerInformation is null;
    // all of its fields are then null. Inside secondary documents a null choices list becomes
    // emptyList(), unlike the other lists here, which stay null. Travel and supplementary
    // documents both go through the same toTravelDocumentDto mapper, so they share its rules for
    // blank strings. The passenger's id and dateOfBirth are copied unchanged, and gender is
    // wrapped only when genderCode is non-null.
    return SelectedForCheckinGroupDto(
        advancePassengerInformation = AdvancePassengerInformationDto(
            nationality = advancePassengerInformation?.nationalityCode
                ?.let { NationalityDto(it) },
            requiredPrimaryDocumentChoice = advancePassengerInformation?.requiredPrimaryDocuments
                ?.let { RequiredPrimaryDocumentDto(it.toTravelDocumentDto()) },
            requiredSecondaryDocumentList = advancePassengerInformation?.requiredSecondaryDocuments
                ?.map { doc ->
                    RequiredSecondaryDocumentDto(
                        apiDocumentChoicesList = doc.apiDocumentChoices?.map { choice ->
                            ApiDocumentChoiceDto(
                                travelDocument = choice.travelDocument?.toTravelDocumentDto(),
                                supplementaryDocument = choice.supplementaryDocument?.toTravelDocumentDto()
                            )
                        } ?: emptyList(),
                        mandatory = doc.mandatory,
                        applicableForCountry = doc.applicableForCountry?.let { ApplicableForCountryDto(it) }
                    )
                },
            addresList = advancePassengerInformation?.addresses?.map { address ->
                address.toPostalAddressRequestDto()
            },
            apiDocumentList = advancePassengerInformation?.apiDocuments?.map { api ->
                ApiDocumentsDto(
                    travelDocument = api.travelDocument?.toTravelDocumentDto(),
                    supplementaryDocument = api.supplementaryDocument?.toTravelDocumentDto()
                )
            },
            tracingContact = advancePassengerInformation?.tracingContact?.toTracingContactDto()
        ),
        dateOfBirth = dateOfBirth,
        gender = genderCode?.let { GenderDto(it) },
        id = this.id,
        infant = infantDto
    )
}

/**
 * Maps supplementary document public request model to internal DTO model.
 */
private fun SupplementaryDocumentRequest.toTravelDocumentDto(): TravelDocumentDto {
    // takeIf gives back the string when isNotNullOrEmpty holds and null otherwise, so a number of
    // "" is sent as null. The country and type codes are wrapped whenever they are non-null,
    // without any emptiness check. Both countryOfIssue and applicableForCountry are wrapped in
    // CountryOfIssueDto.
    return TravelDocumentDto(
        countryOfIssue = this.countryOfIssue?.let { CountryOfIssueDto(it) },
        applicableForCountry = this.applicableForCountry?.let { CountryOfIssueDto(it) },
        expiryDate = this.expiryDate.takeIf { it.isNotNullOrEmpty() },
        givenNames = this.givenNames.takeIf { it.isNotNullOrEmpty() },
        number = this.number.takeIf { it.isNotNullOrEmpty() },
        sourceOfDataType = this.sourceOfDataType.takeIf { it.isNotNullOrEmpty() },
        surname = this.surname.takeIf { it.isNotNullOrEmpty() },
        type = this.typeCode?.let { TypeDto(it) }
    )
}

/**
 * Maps postal address public model to internal request DTO.
 */
private fun CheckinPostalAddress.toPostalAddressRequestDto(): CheckinPostalAddressRequestDto {
    // Type and country are wrapped whenever they are non-null, and city, postal code and street
    // are nulled by the same takeIf rule as documents. stateOrProvince is kept only when its code
    // is non-null and passes isNotNullOrEmpty; for example, a state with code "" and name "X" is
    // dropped completely. postalAddressType is always present: when the source is null it becomes
    // CheckinPairDto(code = "", name = null).
    return CheckinPostalAddressRequestDto(
        type = this.type?.let { CheckinPairDto(it.code, it.name) },
        city = city.takeIf { it.isNotNullOrEmpty() },
        country = this.country?.let { CheckinPairDto(it.code, it.name) },
        postalCode = postalCode.takeIf { it.isNotNullOrEmpty() },
        streetAndHouseNumber = streetAndHouseNumber.takeIf { it.isNotNullOrEmpty() },
        stateOrProvince = this.stateOrProvince?.takeIf { it.code != null && it.code.isNotNullOrEmpty() }
            ?.let { CheckinPairDto(it.code, it.name) },
        postalAddressType = CheckinPairDto(code = (postalAddressType?.code ?: ""), name = postalAddressType?.name)
    )
}

/**
 * Maps term-and-condition public model to internal request DTO.
 */
private fun CheckinTermAndCondition.toTermAndConditionRequestDto(): TermAndConditionRequestDto {
    // orEmpty turns a null code into "", and confirmed is copied unchanged.
    return TermAndConditionRequestDto(
        code = this.code.orEmpty(),
        confirmed = this.confirmed
    )
}

/**
 * Maps tracing contact public model to internal DTO model.
 */
private fun CheckinTracingContact.toTracingContactDto(): TracingContactDto {
    // The EmailAddressDto is always created, and its address is null when email is null. Each
    // phone entry keeps its sequenceNumber and number in source order.
    return TracingContactDto(
        email = EmailAddressDto(email?.address),
        phoneNumberList = phoneList.map { PhoneNumberDto(it.sequenceNumber, it.number) }
    )
}
