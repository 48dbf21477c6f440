/*
 * Button choice sent in a message item, with a required payload and a required title.
 */
package com.garneren.mobile.android.travelapi.aiassistant.internal.request

import com.google.gson.annotations.SerializedName

data class RequestButtonDto (
    @SerializedName("payload")
    val payload: String,
    @SerializedName("title")
    val title: String
    )
