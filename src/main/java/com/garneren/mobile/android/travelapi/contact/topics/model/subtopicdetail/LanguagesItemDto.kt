/*
 * Gson-mapped language entry pairing a code with a display label, both nullable.
 */
package com.garneren.mobile.android.travelapi.contact.topics.model.subtopicdetail

import com.google.gson.annotations.SerializedName

class LanguagesItemDto {
    @SerializedName("code")
    val code: String? = null

    @SerializedName("label")
    val label: String? = null
}
