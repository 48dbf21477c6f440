/*
 * Groups a product's related content under a tag string as a Parcelable value; unlike the other
 * fields, the tag defaults to empty rather than null.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class RelatedContent(
    val tag: String = "",
    val productCode: String? = null,
    val productContentList: List<ProductContent> = listOf(),
    val relatedVersionedContentList: List<RelatedVersionedContent> = listOf(),
    val segmentId: Int? = null,
    val inspireLink: String? = null
) : Parcelable {

    /**
     * Each constant's value keeps the exact case and spacing of its tag text, so it can differ
     * from the constant name, as PESA_POPUP holds "PESA Popup".
     */
    enum class RelatedContentTag(val value: String) {
        PESA("PESA"),
        PRIMARY("primary"),
        PESA_POPUP("PESA Popup"),
        PESA_OFFER("PESA offer"),
        PESA_TYPES("PESA types"),
        MAIN_CONTENT("MainContent"),
        ADDITIONAL_CONTENT("additionalContent"),
        ABOUT("About"),
        PROCESS("Process")
    }
}
