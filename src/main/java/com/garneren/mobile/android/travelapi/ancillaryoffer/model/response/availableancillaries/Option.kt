/*
 * Parcelable option with a disability description and code and a sub-product id, each null when
 * absent.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Option(
    val disabilityDescription: String? = null,
    val disabilityCode: String? = null,
    val subProductId: String? = null,
) : Parcelable
