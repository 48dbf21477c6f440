/*
 * Gson model of a fare family's name and code. TicketConditionsResponseDto declares its own nested
 * FareFamilyDto.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.response

import com.google.gson.annotations.SerializedName

internal data class FareFamilyDto(
    @SerializedName("name") val name: String? = null,
    @SerializedName("code") val code: String? = null,
)
