/*
 * Parcelable perk: a code with its description lines, which may be null rather than empty.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.productperks

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class RelatedPerk(
    val code: String? = null,
    val description: List<String>? = null,
) : Parcelable
