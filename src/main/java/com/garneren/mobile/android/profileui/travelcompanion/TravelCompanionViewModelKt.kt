/*
 * Turns API travel companion entities into the screen's TravelCompanionData model, one item per
 * entity, keeping list order.
 */
package com.garneren.mobile.android.profileui.travelcompanion

import com.garneren.mobile.android.common.util.extension.toTitleCase
import com.garneren.mobile.android.profileui.travelcompanion.model.TravelCompanionData
import com.garneren.mobile.android.travelapi.customer.entity.response.travelcompanions.TravelCompanion

internal fun List<TravelCompanion>.toTravelCompanionData(): List<TravelCompanionData> =
    this.map {
        // Missing strings become empty strings so the UI model has no nulls there. Names are
        // title-cased. Loyalty fields stay null when there is no loyalty preference, and the links
        // are copied as they are.
        TravelCompanionData(
            id = it.id,
            salutationCode = it.salutationCode.orEmpty(),
            salutationName = it.salutationName.orEmpty(),
            firstName = it.givenNames.orEmpty().toTitleCase(),
            lastName = it.surname.orEmpty().toTitleCase(),
            email = it.email.orEmpty(),
            dateOfBirth = it.dateOfBirth.orEmpty(),
            loyaltyProgramCode = it.loyaltyProgramPref?.code,
            loyaltyProgramName = it.loyaltyProgramPref?.name,
            loyaltyProgramNumber = it.loyaltyProgramPref?.number,
            deleteLink = it.deleteLink,
            updateLink = it.updateLink
        )
    }
