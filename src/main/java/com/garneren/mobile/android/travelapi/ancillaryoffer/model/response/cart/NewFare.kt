package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Data-class used to represent a "new fare" parameter
 * @property included new fare inclusion status
 * @property text new fare text description
 * @constructor Create a new fare  transfer object
 */
@Parcelize
data class NewFare(
    val included: Boolean? = null,
    val text: String? = null
) : Parcelable
