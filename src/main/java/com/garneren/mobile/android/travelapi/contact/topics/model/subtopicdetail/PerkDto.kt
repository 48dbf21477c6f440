/*
 * Gson-mapped perk with a single nullable label.
 */
package com.garneren.mobile.android.travelapi.contact.topics.model.subtopicdetail

import com.google.gson.annotations.SerializedName

class PerkDto {
    @SerializedName("label")
    val label: String? = null
}
