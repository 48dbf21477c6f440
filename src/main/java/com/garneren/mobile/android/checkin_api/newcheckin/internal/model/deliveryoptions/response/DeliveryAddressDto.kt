package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.deliveryoptions.response

import com.google.gson.annotations.SerializedName

/**
 * Delivery address
 */
data class DeliveryAddressDto(
    @SerializedName("type")
    val type: String? = null
)
