/*
 * Wraps one address string, which Gson writes under the JSON key "address".
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.boardingpass.request

import com.google.gson.annotations.SerializedName

data class AddressRequestDto(
    @SerializedName("address") val address: String? = null,
)
