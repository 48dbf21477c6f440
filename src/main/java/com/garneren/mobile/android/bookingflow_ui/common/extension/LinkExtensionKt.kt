/*
 * Cuts a link's URL down to its allowed query parameters, rebuilding it with the Android Uri
 * builder.
 */
package com.garneren.mobile.android.bookingflow_ui.common.extension

import android.net.Uri
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.Link

/**
 * Extension function that takes a link and cleans it from any additional parameters
 */
fun Link?.filterLinkQuery(): String? {
    val linkFlow = this?.toUrl()
    val allowedKeys = listOf("d")
    return linkFlow?.let {
        val uri = Uri.parse(linkFlow)
        // The whole query is cleared first, then each allowed key present is added back with its
        // first value; a null link returns null.
        val filteredUri = uri?.buildUpon()?.clearQuery()
        uri?.queryParameterNames?.forEach {
            if (allowedKeys.contains(it)) {
                filteredUri?.appendQueryParameter(it, uri.getQueryParameter(it))
            }
        }
        val filteredLink = filteredUri?.build()
        filteredLink?.toString()
    }
}
