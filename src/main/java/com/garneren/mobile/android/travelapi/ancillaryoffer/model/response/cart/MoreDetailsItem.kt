/*
 * Parcelable holder of a title, a label and a list of text lines, all optional with empty
 * defaults.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MoreDetailsItem(
    val moreDetailsTitle: String? = null,
    val moreDetailsLabel: String? = null,
    val moreDetailsTextList: List<String> = emptyList()
) : Parcelable
