/*
 * Single link target; Gson keeps the default when the href key is missing.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.top_deals.response.common

import com.google.gson.annotations.SerializedName

internal data class DealHrefResponseDto(@SerializedName("href") val href: String = "")
