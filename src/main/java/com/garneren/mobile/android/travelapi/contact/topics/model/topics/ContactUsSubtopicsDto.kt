/*
 * Gson sub-topic of the contact-us list: a code with its label, both nullable.
 */
package com.garneren.mobile.android.travelapi.contact.topics.model.topics

import com.google.gson.annotations.SerializedName

data class ContactUsSubtopicsDto(
    @SerializedName("code")
    val code: String? = null,
    @SerializedName("label")
    val label: String? = null
)
