/*
 * Gson model of a cabin section, holding its code and deck; either stays null when absent.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response

import com.google.gson.annotations.SerializedName

data class CheckinCabinSectionDto(
    @SerializedName("code")
    val code: String? = null,

    @SerializedName("deck")
    val deckDto: CheckinPairDto? = null
)
