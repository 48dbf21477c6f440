/*
 * Parcelable entry that groups a list of NewFare items under a nullable code string.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class FareConditionAttribute(
    val code: String? = null,
    val newFare: List<NewFare> = emptyList()
) : Parcelable
