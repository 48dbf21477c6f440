/*
 * Gson loyalty entry whose single code field defaults to "EX".
 */
package com.synofen.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

internal class ResLoyaltyEntryDto(

    @SerializedName("code")
    private val code: String = "EX",
)
