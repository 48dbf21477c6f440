/*
 * Parcelable wrapper around a list of FareConditionAttribute entries, empty by default.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class FareCondition(
    val attributes: List<FareConditionAttribute> = emptyList()
) : Parcelable
