/*
 * Maps travel-companion DTOs into entities and turns an entity back into a request body. Each
 * companion gets the caller's customerId, and the collection gets a local refresh timestamp.
 * Nested salutation, email and link objects are flattened into nullable strings, and a missing id
 * or loyalty code becomes an empty string. The reverse mapping rebuilds nested request objects
 * from those flat fields. Link hrefs are copied as received, so callers follow them rather than
 * build URLs.
 */
package com.garneren.mobile.android.travelapi.customer.internal.factory

import androidx.annotation.VisibleForTesting
import com.garneren.mobile.android.travelapi.customer.entity.response.travelcompanions.LoyaltyProgramPreference
import com.garneren.mobile.android.travelapi.customer.entity.response.travelcompanions.TravelCompanion
import com.garneren.mobile.android.travelapi.customer.entity.response.travelcompanions.TravelCompanions
import com.garneren.mobile.android.travelapi.customer.entity.response.travelcompanions.TravelCompanionsLinks
import com.garneren.mobile.android.travelapi.customer.internal.model.request.EmailRequestDto
import com.garneren.mobile.android.travelapi.customer.internal.model.request.LoyaltyProgramPreferenceRequestDto
import com.garneren.mobile.android.travelapi.customer.internal.model.request.SalutationRequestDto
import com.garneren.mobile.android.travelapi.customer.internal.model.request.TravelCompanionRequestDto
import com.garneren.mobile.android.travelapi.customer.internal.model.travelcompanions.TravelCompanionDto
import com.garneren.mobile.android.travelapi.customer.internal.model.travelcompanions.TravelCompanionLinksDto
import com.garneren.mobile.android.travelapi.customer.internal.model.travelcompanions.TravelCompanionsDto

/**
 * mapNotNull drops null entries in the companion list, and a null list becomes empty. For example,
 * [A, null, B] yields two companions. The timestamp is taken when this runs.
 */
@VisibleForTesting
internal fun TravelCompanionsDto.toTravelCompanions(customerId: String): TravelCompanions =
    TravelCompanions(
        customerId = customerId,
        travelCompanionList = this.travelCompanions?.mapNotNull { travelCompanionDto ->
            travelCompanionDto?.toTravelCompanion(customerId = customerId)
        }.orEmpty(),
        links = this.links?.toTravelCompanionsLinks(),
        refreshDate = System.currentTimeMillis(),
    )

/**
 * A missing code becomes an empty string. Name and number stay nullable.
 */
@VisibleForTesting
internal fun TravelCompanionDto.LoyaltyProgramPreferenceDto.toLoyaltyProgramPreference(): LoyaltyProgramPreference =
    LoyaltyProgramPreference(
        code = this.code.orEmpty(),
        name = this.name,
        number = this.number
    )

/**
 * Both value-set links sit beneath the update link's valuesetLinks, so they are null whenever
 * updateTravelCompanion is absent even if selfLink or deleteLink exist. Salutation splits into
 * separate code and name fields.
 */
@VisibleForTesting
internal fun TravelCompanionDto.toTravelCompanion(customerId: String): TravelCompanion =
    TravelCompanion(
        id = this.id.orEmpty(),
        customerId = customerId,
        dateOfBirth = this.dateOfBirth,
        givenNames = this.givenNames,
        salutationCode = this.salutation?.code,
        salutationName = this.salutation?.name,
        surname = this.surname,
        loyaltyProgramPref = this.loyaltyProgramPreferenceDto?.toLoyaltyProgramPreference(),
        email = this.emailAccount?.address,
        deleteLink = this.links?.deleteTravelCompanion?.href,
        selfLink = this.links?.self?.href,
        updateLink = this.links?.updateTravelCompanion?.href,
        loyaltyProgramPrefValueSetsLink = this.links?.updateTravelCompanion?.valuesetLinks?.getLoyaltyProgramPreference?.href,
        salutationValueSetsLink = this.links?.updateTravelCompanion?.valuesetLinks?.getSalutation?.href,
    )

/**
 * A SalutationRequestDto is always sent, even when salutationCode is null. The email and loyalty
 * objects are built only when their source is non-null. The loyalty name, id, customerId and every
 * link are left out of the request.
 */
@VisibleForTesting
internal fun TravelCompanion.toTravelCompanionRequestDto(): TravelCompanionRequestDto =
    TravelCompanionRequestDto(
        salutation = SalutationRequestDto(code = this.salutationCode),
        givenNames = this.givenNames,
        surname = this.surname,
        dateOfBirth = this.dateOfBirth,
        emailAccount = this.email?.let { EmailRequestDto(emailAddress = it) },
        loyaltyProgramPreference = this.loyaltyProgramPref?.let { loyaltyProgramPreference ->
            LoyaltyProgramPreferenceRequestDto(
                code = loyaltyProgramPreference.code,
                number = loyaltyProgramPreference.number
            )
        }
    )


/**
 * The two value-set links come from under addTravelCompanion, so a missing add link leaves all
 * three of those fields null. The other links map one-to-one to their hrefs.
 */
@VisibleForTesting
internal fun TravelCompanionLinksDto.toTravelCompanionsLinks(): TravelCompanionsLinks =
    TravelCompanionsLinks(
        addTravelCompanion = this.addTravelCompanion?.href,
        getLoyaltyProgramPrefValueSets = this.addTravelCompanion?.valuesetLinks?.getLoyaltyProgramPreference?.href,
        getSalutationValueSets = this.addTravelCompanion?.valuesetLinks?.getSalutation?.href,
        getCustomer = this.getCustomer?.href,
        getEmergencyContacts = this.getEmergencyContacts?.href,
        getTravelAddresses = this.getTravelAddresses?.href,
        getTravelClearanceNumbers = this.getTravelClearanceNumbers?.href,
        getTravelDocuments = this.getTravelDocuments?.href,
        self = this.self?.href
    )
