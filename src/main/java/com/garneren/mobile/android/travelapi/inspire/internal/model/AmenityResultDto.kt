/*
 * One amenity parsed by Gson: code, category, image URL, label and description, with code
 * defaulting to empty.
 */
package com.garneren.mobile.android.travelapi.inspire.internal.model

import com.google.gson.annotations.SerializedName

class AmenityResultDto {
    @SerializedName(value = "code")
    val code: String = ""
    var filepath: String? = null
        set(value) {
            field = value
        }
    @SerializedName(value = "category")
    var category: String? = null
        private set
    @SerializedName(value = "imageUrl")
    var imageUrl: String? = null
        private set
    @SerializedName(value = "label")
    var label: String? = null
        private set
    @SerializedName(value = "description")
    var description: String? = null
        private set
}
