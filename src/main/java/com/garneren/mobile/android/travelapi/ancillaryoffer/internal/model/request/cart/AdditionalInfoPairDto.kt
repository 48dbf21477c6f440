package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.request.cart

import com.google.gson.annotations.SerializedName

/**
 * One field name and value pair, sent in the additionalInformationRequired list.
 */
internal data class AdditionalInfoPairDto(
    // Name of the form field
    @SerializedName("fieldName")
    val fieldName: String,

    // Value of the form field
    @SerializedName("value")
    val value: String

)
