package com.garneren.mobile.android.travelapi.offers.internal.model.error

import com.google.gson.annotations.SerializedName

/**
 * DTO for an individual API error.
 *
 * @property code Error code
 * @property name Error name
 * @property description Error description
 * @property errorInInputPath Path in the input that caused the error (if applicable)
 * @property passengerId Related passenger ID (if applicable)
 */
internal data class ApiErrorDto(
    @SerializedName("code") val code: Int?,
    @SerializedName("name") val name: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("errorInInputPath") val errorInInputPath: String?,
    @SerializedName("passengerId") val passengerId: Int?
)
