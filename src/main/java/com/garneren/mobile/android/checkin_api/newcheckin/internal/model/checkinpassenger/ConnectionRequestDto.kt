package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkinpassenger

import com.google.gson.annotations.SerializedName

/**
 * Connection
 *
 * @property id connection id
 */
data class ConnectionRequestDto(
    @SerializedName("id")
    val id: String? = null
)
