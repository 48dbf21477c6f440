/*
 * Parcelable seat-map row: number, virtual flag, characteristics and cabin elements; virtual
 * defaults to false and the lists to empty.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap

import android.os.Parcelable
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.RowCharacteristic
import kotlinx.parcelize.Parcelize

@Parcelize
data class Row(
    val rowNumber: Int? = null,
    val virtual: Boolean = false,
    val characteristics: List<RowCharacteristic> = emptyList(),
    val cabinElements: List<CabinElement> = emptyList(),
) : Parcelable
