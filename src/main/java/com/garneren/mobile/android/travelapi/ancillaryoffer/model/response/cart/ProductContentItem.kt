/*
 * Holds one cart product content entry as a Parcelable value; every field has a default, so it can
 * be built with no arguments.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ProductContentItem(
    val tag: String? = null,
    val title: String? = null,
    val contentImage: ContentImage? = null,
    val detailsList: List<MoreDetailsItem> = listOf(),
    val productTextList: List<String> = listOf(),
) : Parcelable
