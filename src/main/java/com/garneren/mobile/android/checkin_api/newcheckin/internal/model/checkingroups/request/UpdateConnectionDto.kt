/*
 * Gson model holding a connection identifier under the JSON key "id"; it defaults to null.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request

import com.google.gson.annotations.SerializedName

internal data class UpdateConnectionDto(

    @SerializedName("id")
    val connectionId: String? = null
)
