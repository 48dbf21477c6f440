package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.bundle

import android.os.Parcelable
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductOffer
import kotlinx.parcelize.Parcelize

/**
 * Bundle response containing the product offers.
 * @param remainingProductList The remaining product list.
 */
@Parcelize
data class BundleResponse(val remainingProductList: List<ProductOffer> = listOf()) : Parcelable
