/*
 * Delivery target given as a type string plus email addresses, each wrapped in AddressRequestDto
 * under the JSON key "emails".
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.boardingpass.request

import com.google.gson.annotations.SerializedName

data class DeliveryAddressRequestDto(
    @SerializedName("type") val type: String? = null,
    @SerializedName("emails") val emailList: List<AddressRequestDto>? = null
)
