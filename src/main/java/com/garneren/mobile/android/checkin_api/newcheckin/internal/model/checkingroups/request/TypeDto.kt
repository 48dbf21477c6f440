package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request

import com.google.gson.annotations.SerializedName

/**
 * Represents the Data Transfer Object (DTO) for travel document type details.
 * This class encapsulates the code associated with the type of travel document.
 *
 * @property code The code corresponding to the travel document type, or null if not provided.
 */

data class TypeDto(

    @SerializedName("code")
    val code: String? = null,
)
