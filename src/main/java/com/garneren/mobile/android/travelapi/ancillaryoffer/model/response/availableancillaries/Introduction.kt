/*
 * Parcelable introduction block with a tag, a title and a text, each null when not given.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Introduction(
    val tag: String? = null,
    val title: String? = null,
    val text: String? = null,
) : Parcelable
