/*
 * Signals that an ancillary is unavailable and maps its optional product class to a localized
 * message: luggage and seat get their own strings, while others and null share one fallback.
 */
package com.garneren.mobile.android.ancillaries.common.model

import android.content.Context
import com.garneren.mobile.android.ancillaries.R
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass

class AncillaryNotAvailableException(
    private val productClass: ProductClass?
) : Exception() {

    fun getUserMessage(context: Context): String = when(productClass) {
        ProductClass.LUGGAGE -> context.resources.getString(R.string.O0)
        ProductClass.SEAT -> context.resources.getString(R.string.P0)
        else -> context.resources.getString(R.string.Q0)
    }
}
