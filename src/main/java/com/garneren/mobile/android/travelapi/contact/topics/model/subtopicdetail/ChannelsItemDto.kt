/*
 * Gson-mapped channel entry with a key, a label and an optional nested PerkDto; all fields are
 * nullable.
 */
package com.garneren.mobile.android.travelapi.contact.topics.model.subtopicdetail

import com.google.gson.annotations.SerializedName

class ChannelsItemDto {
    @SerializedName("key")
    val key: String? = null

    @SerializedName("label")
    val label: String? = null

    @SerializedName("perk")
    val perkDto: PerkDto? = null
}
