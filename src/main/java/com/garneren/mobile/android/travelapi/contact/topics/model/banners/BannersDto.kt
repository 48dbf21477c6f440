/*
 * Gson-mapped banner with level, title and description text plus an optional list of LinksDto;
 * every field may be null.
 */
package com.garneren.mobile.android.travelapi.contact.topics.model.banners

import com.google.gson.annotations.SerializedName

data class BannersDto(
    @SerializedName("level")
    val level: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("links")
    val links: List<LinksDto>? = null
)
