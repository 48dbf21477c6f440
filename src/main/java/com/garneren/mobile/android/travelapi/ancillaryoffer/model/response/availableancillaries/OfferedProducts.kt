package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class OfferedProducts(
    val ancillaryList: List<OfferedProductDetail> = emptyList(),
    val bundledAncillaryList: List<OfferedProductDetail> = emptyList(),
    val specialServiceProductList: List<OfferedProductDetail> = emptyList(),
    val thirdPartyAncillaryList: List<OfferedProductDetail> = emptyList(),
) : Parcelable
