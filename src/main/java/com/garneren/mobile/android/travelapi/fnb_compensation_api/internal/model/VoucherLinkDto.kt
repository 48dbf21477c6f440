/*
 * Gson-mapped link wrapper holding a single href read from JSON.
 */
package com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.model

import com.google.gson.annotations.SerializedName

class VoucherLinkDto(
    @SerializedName("href") var href: String? = ""
)
