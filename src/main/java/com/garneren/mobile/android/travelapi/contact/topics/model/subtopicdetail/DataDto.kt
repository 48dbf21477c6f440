/*
 * Gson-mapped payload with a single nullable url field.
 */
package com.garneren.mobile.android.travelapi.contact.topics.model.subtopicdetail

import com.google.gson.annotations.SerializedName

class DataDto {
    @SerializedName("url")
    val url: String? = null
}
