package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

/**
 * to be used to map cancel response notifications
 */
class CancelNotificationDto {
    /**
     * Both fields stay empty strings, never null, when the keys are missing.
     */
    @SerializedName("name")
    val name: String = ""

    @SerializedName("code")
    val code: String = ""
}
