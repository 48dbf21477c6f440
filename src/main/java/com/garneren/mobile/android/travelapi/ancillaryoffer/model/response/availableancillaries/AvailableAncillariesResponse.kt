/*
 * Parcelable result of the available-ancillaries call: shop links, errors, offered products,
 * passengers and shop id.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Lists default to empty and the other fields to null, so an instance built with no arguments is
 * valid.
 */
@Parcelize
data class AvailableAncillariesResponse(
    val links: ShopLinks? = null,
    val errors: List<Error> = emptyList(),
    val offeredProducts: OfferedProducts? = null,
    val passengers: List<Passenger> = emptyList(),
    val shopId: String? = null,
) : Parcelable
