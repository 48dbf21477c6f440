/*
 * Innermost ticket model, read from a booklet, carrying only the deliveryType string.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response

import com.google.gson.annotations.SerializedName

internal data class TicketDto(
    @SerializedName("deliveryType")
    val deliveryType: String? = null,
)
