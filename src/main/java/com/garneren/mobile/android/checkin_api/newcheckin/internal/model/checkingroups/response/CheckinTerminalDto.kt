/*
 * Wraps a terminal's name, which stays null when the key is absent.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response

import com.google.gson.annotations.SerializedName

internal data class CheckinTerminalDto(
    @SerializedName("name")
    val name: String? = null
)
