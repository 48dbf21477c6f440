/*
 * Parcelable image record of three nullable strings, each defaulting to null, so ContentImage() is
 * valid.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ContentImage(
    val alt: String? = null,
    val href: String? = null,
    val tag: String? = null
) : Parcelable
