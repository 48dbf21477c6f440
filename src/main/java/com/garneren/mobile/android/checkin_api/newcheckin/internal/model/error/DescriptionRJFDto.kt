/*
 * Holds one descriptionRJF entry of CheckinApiErrorDto: a type label plus its sections, either of
 * which may be null.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.error

import com.google.gson.annotations.SerializedName

data class DescriptionRJFDto(

    @SerializedName("type")
    val type: String? = null,

    @SerializedName("sections")
    val sections: List<DescriptionRJFSectionFDto>? = null
)
