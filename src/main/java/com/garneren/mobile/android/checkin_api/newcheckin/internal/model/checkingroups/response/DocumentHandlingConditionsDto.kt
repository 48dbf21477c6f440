/*
 * Gson model for one nullable flag in the response's document handling conditions.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response

import com.google.gson.annotations.SerializedName

data class DocumentHandlingConditionsDto(
    @SerializedName("tentativeMRZSwipeRequired")
    val tentativeMRZSwipeRequired: Boolean? = null,
)
