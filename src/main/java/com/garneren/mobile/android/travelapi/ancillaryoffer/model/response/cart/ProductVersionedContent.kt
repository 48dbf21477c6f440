/*
 * Holds one versioned block of product content as a Parcelable value. Scalar fields default to
 * null, while list fields are non-null and default to empty, so missing lists need no null checks.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ProductVersionedContent(
    val sequenceNumber: Int? = null,
    val contentImage: ContentImage? = null,
    val details: List<VersionedDetail> = listOf(),
    val moreDetails: List<VersionedMoreDetail> = listOf(),
    val tag: String? = null,
    val title: String? = null,
    val emission: List<Emission> = listOf(),
    val quoteId: String? = null,
    val productId: String? = null,
    val additionalInfo: String? = null
) : Parcelable
