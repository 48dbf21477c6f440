/*
 * Parcelable weight limit given as a Double value and its unit, both null when unknown.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class BaggageTotalWeight(
    val unit: String? = null,
    val value: Double? = null,
) : Parcelable
