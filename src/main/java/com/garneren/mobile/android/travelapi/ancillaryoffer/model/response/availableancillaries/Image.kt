/*
 * Parcelable image with a description and an href, both optional.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Image(
    val description: String? = null,
    val href: String? = null,
) : Parcelable
