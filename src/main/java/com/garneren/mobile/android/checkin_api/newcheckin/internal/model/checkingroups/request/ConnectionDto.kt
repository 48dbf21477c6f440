/*
 * Holds one connection id, which is nullable but has no default, so it must always be passed.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request

import com.google.gson.annotations.SerializedName

data class ConnectionDto(
    @SerializedName("id")
    val id: String?
)
