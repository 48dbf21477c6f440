/*
 * Maps an AmexBagRequest into the AmexBagRequestDto shape by nesting its fields into one-element
 * lists.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.factory

import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.request.amexbag.AmexBagRequestDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.request.amexbag.AmexBagRequest

/**
 * Both lists always hold exactly one entry. The action is wrapped in its own one-element list
 * inside the single RequiredActionDto, next to productClass, and type fills the single
 * SubscriptionActivationDto.
 */
internal fun toAmexBagRequestDto(amexBagRequest: AmexBagRequest): AmexBagRequestDto =
    AmexBagRequestDto(
        requiredActionList = listOf(
            AmexBagRequestDto.RequiredActionDto(
                listOf(amexBagRequest.action),
                amexBagRequest.productClass
            )
        ),
        subscriptionActivationList = listOf(
            AmexBagRequestDto.SubscriptionActivationDto(amexBagRequest.type)
        )
    )
