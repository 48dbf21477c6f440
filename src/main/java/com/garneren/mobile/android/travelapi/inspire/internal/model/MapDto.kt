/*
 * Holds a map's title, source, accessibility text, URL, id, topic and introduction, each bound by
 * Gson to its same-named JSON key.
 */
package com.garneren.mobile.android.travelapi.inspire.internal.model

import com.google.gson.annotations.SerializedName

/**
 * All properties are nullable and default to null when the key is absent.
 */
data class MapDto(

    @SerializedName("mapTitle")
    val mapTitle: String? = null,

    @SerializedName("mapSource")
    val mapSource: String? = null,

    @SerializedName("mapAccessibility")
    val mapAccessibility: String? = null,

    @SerializedName("mapUrl")
    val mapUrl: String? = null,

    @SerializedName("mapId")
    val mapId: String? = null,

    @SerializedName("mapTopic")
    val mapTopic: String? = null,

    @SerializedName("introduction")
    val introduction: String? = null
)
