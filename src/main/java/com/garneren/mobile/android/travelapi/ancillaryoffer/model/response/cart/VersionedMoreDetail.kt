/*
 * An expanded detail section with an optional title, label and image plus two VersionedDetail
 * lists, main and additional, both defaulting to empty.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
public data class VersionedMoreDetail(
    val title: String? = null,
    val label: String? = null,
    val descriptions: List<VersionedDetail> = emptyList(),
    val additionalDescriptions: List<VersionedDetail> = emptyList(),
    val image: ContentImage? = null
) : Parcelable
