/*
 * Link whose href may be a template; templated stays null when the flag is absent.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

internal class ResLinkHrefTemplatedDto {
    @SerializedName("templated")
    var templated: Boolean? = null
        private set
    @SerializedName("href")
    val href: String = ""
}
