/*
 * Describes one product characteristic as nullable strings, parcelable for passing in a Bundle.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * All six fields default to null.
 */
@Parcelize
data class ProductCharacteristic(
    val type: String? = null,
    val value: String? = null,
    val unit: String? = null,
    val label: String? = null,
    val title: String? = null,
    val icon: String? = null,
) : Parcelable
