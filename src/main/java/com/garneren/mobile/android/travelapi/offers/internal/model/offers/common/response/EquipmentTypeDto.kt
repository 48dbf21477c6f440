/*
 * Gson maps an equipment code, name and acvCode from JSON, and each missing key stays null.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response

import com.google.gson.annotations.SerializedName

internal data class EquipmentTypeDto(
    @SerializedName("code")
    val code: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("acvCode")
    val acvCode: String?,
)
