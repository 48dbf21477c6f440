/*
 * A detail block with optional title, text and link label plus text lines; omitted fields become
 * null or an empty list.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
public data class VersionedDetail(
    val title: String? = null,
    val text: String? = null,
    val lines: List<String> = emptyList(),
    val linkLabel: String? = null
) : Parcelable
