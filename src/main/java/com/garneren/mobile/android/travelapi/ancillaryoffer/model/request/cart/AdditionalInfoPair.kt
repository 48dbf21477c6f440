package com.garneren.mobile.android.travelapi.ancillaryoffer.model.request.cart

/** One answer to a field an offer requires, by field name. */
data class AdditionalInfoPair(val key: String? = null, val value: String? = null)
