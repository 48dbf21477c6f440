/*
 * Parcelable set of offered products in four lists, each defaulting to empty, plus a derived list
 * of environmental products.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class OfferedProducts(
    val ancillaryList: List<OfferedProductDetail> = emptyList(),
    val bundledAncillaryList: List<OfferedProductDetail> = emptyList(),
    val specialServiceProductList: List<OfferedProductDetail> = emptyList(),
    val thirdPartyAncillaryList: List<OfferedProductDetail> = emptyList(),
) : Parcelable {
    /** The environmental (SAF, compensation) products among the shop's ancillary products. */
    val environmentalProducts: List<OfferedProductDetail>
        get() = ancillaryList.filter {
            // Compares the ENVIRONMENTAL class name with each product class, ignoring case, so a
            // null productClass never matches. The filter runs again on every read and searches
            // only ancillaryList.
            com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass.ENVIRONMENTAL.className.equals(it.productClass, true)
        }
}
