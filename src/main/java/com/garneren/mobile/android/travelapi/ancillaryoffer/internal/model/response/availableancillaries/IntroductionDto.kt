/*
 * Gson shape of an introduction block made of a tag, a title and a text, each null when its key is
 * missing.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries

import com.google.gson.annotations.SerializedName

internal data class IntroductionDto(
    @SerializedName("tag") val tag: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("text") val text: String? = null,
)
