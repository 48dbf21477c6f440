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
internal fun CorporateContractDto.toCorporateContract() = CorporateContract(
    contractKey = this.contractKey,
    companyName = this.companyName,
    type = this.type,
    restrictions = this.restrictions?.map { it.toRestriction() } ?: listOf()
)

/**
 * Converts an internal [RestrictionDto] into the public [Restriction] domain object.
 */
internal fun RestrictionDto.toRestriction() = Restriction(
    maxNumberOfPaxPerBooking = maxNumberOfPaxPerBooking
)

/**
 * Converts an internal [SearchContextResponseDto] into the public [SearchContextResponse] domain object.
 * 
 * This response provides the context for a search, including available contracts and
 * pre-filled traveler information.
 */
internal fun SearchContextResponseDto.toSearchContextResponse() = SearchContextResponse(
    corporateContracts = this.corporateContracts?.map { it.toCorporateContract() }
        ?: listOf(),
    subscriberContracts = this.subscriberContracts?.map { it.toSubscriberContract() }
        ?: listOf(),
    profileId = this.profileId,
    possibleTravelersFromProfile = this.possibleTravelersFromProfile?.map { it.toTraveler() }
        ?: listOf()
)

/**
 * Converts an internal [SubscriberContractDto] into the public [SubscriberContract] domain object.
 */
internal fun SubscriberContractDto.toSubscriberContract() = SubscriberContract(
    cardKey = this.cardKey,
    cardLabel = this.cardLabel,
    validityStartDate = this.validityStartDate,
    validityEndDate = this.validityEndDate
)

/**
 * Converts an internal [TravelerDto] into the public [Traveler] domain object.
 */
internal fun TravelerDto.toTraveler() = Traveler(
    birthDate = this.birthDate,
    customer = this.customer,
    firstName = this.firstName,
    lastName = this.lastName,
    title = this.title,
    travelerKey = this.travelerKey,
    travelerSource = this.travelerSource
)
