package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * SubProductDetail is a data class that represents the sub product detail for baggage.
 * @param bagType The type of the baggage.
 * @param baggagePieceNumber The number of pieces of baggage.
 * @param priceList The list of prices associated with the baggage.
 */
@Parcelize
data class SubProductDetail(
    val bagType: String? = null,
    val baggagePieceNumber: Int? = null,
    val priceList: List<Price> = listOf()
) : Parcelable
