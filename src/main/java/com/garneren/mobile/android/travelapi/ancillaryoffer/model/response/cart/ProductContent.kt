package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Data-class used to represent a "product content"
 * @property description product content description
 * @property contentImage product content image
 * @property items product content items list
 * @property title product content title
 * @property type product content type
 * @constructor Create a product content transfer object
 */
@Parcelize
data class ProductContent(
    val descriptionList: List<String> = emptyList(),
    val contentImage: ContentImage? = null,
    val details: List<ContentDetail> = emptyList(),
    val tag: String? = null,
    val termsAndConditions: List<TermsAndConditions> = emptyList(),
    val title: String? = null,
    val items: List<ProductContentItem> = emptyList(),
    val type: String? = null,
    val emission: List<Emission> = emptyList(),
    val compensated: List<Emission> = emptyList(),
    val invested: List<Emission> = emptyList(),
    val description: String? = null
) : Parcelable
