package com.garneren.mobile.android.travelapi.aiassistant.internal.model.initialization

import com.google.gson.annotations.SerializedName

/**
 * Data Transfer Object (DTO) representing a button item that the user can interact with.
 *
 * @property title Label displayed on the button.
 * @property url Optional URL of the button.
 * @property payload Optional payload data of the button.
 * @property type Optional type indicating the behavior of the button.
 * @property icon Optional icon name or identifier for rendering an icon in UI.
 * @property gtmId Optional GTM identifier.
 */
data class ButtonItemDto(
    @SerializedName("title") val title: String? = null,
    @SerializedName("url") val url: String? = null,
    @SerializedName("payload") val payload: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("icon") val icon: String? = null,
    @SerializedName("gtmId") val gtmId: String? = null
)
