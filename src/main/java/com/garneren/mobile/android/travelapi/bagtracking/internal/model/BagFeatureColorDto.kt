/*
 * Gson reads a bag color option into this class: a code and a translated name, each null when the
 * JSON key is absent.
 */
package com.garneren.mobile.android.travelapi.bagtracking.internal.model

import com.google.gson.annotations.SerializedName

internal data class BagFeatureColorDto(
    @SerializedName("code")
    val code: String? = null,

    @SerializedName("translatedName")
    val translatedName: String? = null
)
