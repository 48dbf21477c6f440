/*
 * Holds a content item with an optional key, value and title. The description is declared
 * non-nullable and defaults to an empty list.
 */
package com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.model

import com.google.gson.annotations.SerializedName

internal class ContentDto(
    @SerializedName("key")
    var key: String? = null,
    @SerializedName("value")
    var value: String? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("description")
    var description: List<String> = emptyList(),
)
