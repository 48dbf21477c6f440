/*
 * Publishing metadata shared by both banner response types; all six values, lastPublished
 * included, stay unparsed strings that callers must interpret themselves.
 */
package com.garneren.mobile.android.travelapi.crs.internal.model

import com.google.gson.annotations.SerializedName

internal class BannerMetadataDto(
    @SerializedName("userId")
    val userId: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("lastPublished")
    val lastPublished: String? = null,
    @SerializedName("publisherId")
    val publisherId: String? = null,
    @SerializedName("locale")
    val locale: String? = null,
    @SerializedName("market")
    val market: String? = null
)
