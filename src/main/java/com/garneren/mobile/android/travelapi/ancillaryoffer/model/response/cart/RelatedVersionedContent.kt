/*
 * Pairs a product's optional code, identifier and version with a required list of
 * ProductVersionedContent entries.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
public data class RelatedVersionedContent(
    val version: Int?,
    val productVersionedContentList: List<ProductVersionedContent>,
    val productCode: String?,
    val productIdentifier: String?,
) : Parcelable
