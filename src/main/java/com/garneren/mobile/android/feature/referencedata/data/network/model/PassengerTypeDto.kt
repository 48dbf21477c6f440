/*
 * Gson model of one passenger type in the reference data, with its code, labels, display order,
 * adult flag and age bounds; every field is nullable, so a key missing from the JSON leaves that
 * field null.
 */
package com.garneren.mobile.android.feature.referencedata.data.network.model

import com.google.gson.annotations.SerializedName

data class PassengerTypeDto(
    @SerializedName("adult")
    var adult: Boolean?,
    @SerializedName("code")
    var code: String?,
    @SerializedName("displayOrder")
    var displayOrder: Int?,
    @SerializedName("label")
    var label: String?,
    @SerializedName("shortLabel")
    var shortLabel: String?,
    @SerializedName("maxAge")
    var maxAge: Int?,
    @SerializedName("minAge")
    var minAge: Int?,
)
