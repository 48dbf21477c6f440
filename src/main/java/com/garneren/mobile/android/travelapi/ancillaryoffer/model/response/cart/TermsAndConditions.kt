/*
 * A terms-and-conditions entry with optional tag and type strings plus description lines, which
 * default to an empty list.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
public data class TermsAndConditions(
    val tag: String? = null,
    val description: List<String> = emptyList(),
    val type: String? = null
) : Parcelable
