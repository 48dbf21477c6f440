/*
 * Parcelable content block with a title, a description and an optional image, each null when not
 * given.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Content(
    val title: String? = null,
    val description: String? = null,
    val image: Image? = null,
) : Parcelable
