/*
 * Parcelable seat-map column: its code and characteristics, the characteristics defaulting to an
 * empty list.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap

import android.os.Parcelable
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ColumnCharacteristic
import kotlinx.parcelize.Parcelize

@Parcelize
data class Column(
    val characteristics: List<ColumnCharacteristic> = emptyList(),
    val columnCode: String? = null,
) : Parcelable
