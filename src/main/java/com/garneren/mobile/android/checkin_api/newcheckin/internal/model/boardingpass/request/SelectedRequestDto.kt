/*
 * A single selection entry that carries only a type string, written under the JSON key "type".
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.boardingpass.request

import com.google.gson.annotations.SerializedName

data class SelectedRequestDto(
    @SerializedName("type") val type: String? = null
)
