/*
 * Carries one check-in API error as Gson parses it, with nested descriptionRJF entries leading
 * down to RjfDto blocks.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.error

import com.google.gson.annotations.SerializedName

/**
 * Missing path keys leave empty lists, while missing text fields and descriptionRJF stay null.
 */
data class CheckinApiErrorDto(
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("severityLevel")
    val severityLevel: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("errorInInputPaths")
    val errorInInputPathList: List<String> = emptyList(),
    @SerializedName("errorInOutputPaths")
    val errorInOutputPathList: List<String> = emptyList(),
    @SerializedName("descriptionRJF")
    val descriptionRJF: List<DescriptionRJFDto>? = null
)
