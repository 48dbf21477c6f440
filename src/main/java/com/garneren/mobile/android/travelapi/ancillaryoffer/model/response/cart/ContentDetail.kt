/*
 * Immutable cart content record that @Parcelize makes writable to an Android Parcel.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Every property has a default, so missing values become empty lists or null strings.
 */
@Parcelize
data class ContentDetail(
    val steps: List<Step> = emptyList(),
    val tag: String? = null,
    val descriptionList: List<String> = emptyList(),
    val title: String? = null,
    val allergensTitle: String? = null,
    val allergensText: List<String> = emptyList(),
    val imageUrl: String? = null
) : Parcelable
