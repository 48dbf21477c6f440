/*
 * Wraps one href string that Gson reads from a JSON object.
 */
package com.garneren.mobile.android.passengerclearance.api.internal.model

import com.google.gson.annotations.SerializedName

internal class LinkDto(
    @SerializedName("href")
    var href: String? = null
)
