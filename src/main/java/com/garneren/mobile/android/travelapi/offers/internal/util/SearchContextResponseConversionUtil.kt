package com.garneren.mobile.android.travelapi.offers.internal.util

import com.garneren.mobile.android.travelapi.offers.internal.model.offers.search_context.response.CorporateContractDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.search_context.response.RestrictionDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.search_context.response.SearchContextResponseDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.search_context.response.SubscriberContractDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.search_context.response.TravelerDto
import com.garneren.mobile.android.travelapi.offers.model.search_context.CorporateContract
import com.garneren.mobile.android.travelapi.offers.model.search_context.Restriction
import com.garneren.mobile.android.travelapi.offers.model.search_context.SearchContextResponse
import com.garneren.mobile.android.travelapi.offers.model.search_context.SubscriberContract
import com.garneren.mobile.android.travelapi.offers.model.search_context.Traveler

/**
 * Converts an internal [CorporateContractDto] into the public [CorporateContract] domain object.
 */
fun CorporateContractDto.toCorporateContract() = CorporateContract(
    contractKey = this.contractKeyValue,
    companyName = this.companyNameValue,
    type = this.typeValue,
    restrictions = this.restrictionsList?.map { it.toRestriction() } ?: listOf()
)

/**
 * Converts an internal [RestrictionDto] into the public [Restriction] domain object.
 */
fun RestrictionDto.toRestriction() = Restriction(
    maxNumberOfPaxPerBooking = maxNumberOfPaxPerBookingValue
)

/**
 * Converts an internal [SearchContextResponseDto] into the public [SearchContextResponse] domain object.
 * 
 * This response provides the context for a search, including available contracts and
 * pre-filled traveler information.
 */
fun SearchContextResponseDto.toSearchContextResponse() = SearchContextResponse(
    corporateContracts = this.corporateContractsList?.map { it.toCorporateContract() }
        ?: listOf(),
    subscriberContracts = this.subscriberContractsList?.map { it.toSubscriberContract() }
        ?: listOf(),
    profileId = this.profileIdValue,
    possibleTravelersFromProfile = this.possibleTravelersFromProfileList?.map { it.toTraveler() }
        ?: listOf()
)

/**
 * Converts an internal [SubscriberContractDto] into the public [SubscriberContract] domain object.
 */
fun SubscriberContractDto.toSubscriberContract() = SubscriberContract(
    cardKey = this.cardKey,
    cardLabel = this.cardLabel,
    validityStartDate = this.validityStartDate,
    validityEndDate = this.validityEndDate
)

/**
 * Converts an internal [TravelerDto] into the public [Traveler] domain object.
 */
fun TravelerDto.toTraveler() = Traveler(
    birthDate = this.birthDateValue,
    customer = this.customerValue,
    firstName = this.firstNameValue,
    lastName = this.lastNameValue,
    title = this.titleValue,
    travelerKey = this.travelerKeyValue,
    travelerSource = this.travelerSourceValue
)
