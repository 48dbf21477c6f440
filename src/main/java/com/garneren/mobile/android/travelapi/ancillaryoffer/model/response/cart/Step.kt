/*
 * A single step with an optional image and tag plus description lines; every field has a default,
 * so Step() is valid.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
public data class Step(
    val image: ContentImage? = null,
    val tag: String? = null,
    val description: List<String> = emptyList()
) : Parcelable
