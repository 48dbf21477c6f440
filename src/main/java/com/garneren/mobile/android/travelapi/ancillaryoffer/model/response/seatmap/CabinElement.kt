/*
 * Describes one Parcelable seat-map grid element with its type, status, row and column position,
 * characteristics, seat product, descriptions, extra info, exit-row flag and occupant. Every field
 * has a default (null, an empty list or false), so missing data yields empty values instead of
 * failures. Data-class equality compares all twelve properties.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap

import android.os.Parcelable

import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ElementStatus
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ElementType
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.SeatCharacteristic
import kotlinx.parcelize.Parcelize

@Parcelize
data class CabinElement(

    val type: ElementType? = null,

    val status: ElementStatus? = null,

    val rowNumber: Int? = null,

    val displayCode: String? = null,

    val productDisplay: String? = null,

    val columnCode: String? = null,

    val characteristicsList: List<SeatCharacteristic> = emptyList(),

    val seatProduct: SeatProduct? = null,

    val commercialDescriptionList: List<String> = emptyList(),

    val additionalInfo: SeatAdditionalInfo? = null,

    val exitRowConditionsApply: Boolean = false,

    val occupiedByPassengerId: String? = null,

    ) : Parcelable
