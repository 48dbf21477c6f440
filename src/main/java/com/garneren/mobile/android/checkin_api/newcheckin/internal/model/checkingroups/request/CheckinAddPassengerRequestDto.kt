/*
 * Wraps one CheckinPassengerRequestDto under the JSON key passenger. It is internal, so only this
 * module can build it.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request

import com.google.gson.annotations.SerializedName

internal data class CheckinAddPassengerRequestDto(

    @SerializedName("passenger")
    val passenger: CheckinPassengerRequestDto? = null
)
