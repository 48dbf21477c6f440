/*
 * Gson request body carrying one product class string under the JSON key productClass.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.request.availableancillaries

import com.google.gson.annotations.SerializedName

internal data class ProductClassRequestDto(

    @SerializedName("productClass")
    val productClass: String

)
