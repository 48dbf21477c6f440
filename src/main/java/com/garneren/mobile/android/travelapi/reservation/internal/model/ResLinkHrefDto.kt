/*
 * Bare link holding one href, which is empty when the JSON omits it.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

class ResLinkHrefDto {
    @SerializedName("href")
    val href: String = ""
}
