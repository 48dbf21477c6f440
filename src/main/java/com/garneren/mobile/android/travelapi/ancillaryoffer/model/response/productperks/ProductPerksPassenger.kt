/*
 * Parcelable product perks of one passenger, grouped per segment; the segment list defaults to
 * empty.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.productperks

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ProductPerksPassenger(
    val passengerId: String? = null,
    val segmentList: List<ProductPerksSegment> = emptyList(),
) : Parcelable
