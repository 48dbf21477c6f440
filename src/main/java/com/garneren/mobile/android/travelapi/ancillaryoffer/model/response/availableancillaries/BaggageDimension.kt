/*
 * Parcelable size limits of a bag: max height, length, width and an overall maximum as Doubles
 * that share one unit, plus a name.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class BaggageDimension(
    val maxHeight: Double? = null,
    val maxLength: Double? = null,
    val maxWidth: Double? = null,
    val name: String? = null,
    val overAllMaximum: Double? = null,
    val unit: String? = null,
) : Parcelable
