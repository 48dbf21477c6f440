/*
 * Turns order links into URLs, replacing version-pattern matches with v3 in templated links and
 * keeping other hrefs unchanged.
 */
package com.garneren.mobile.android.travelapi.order.util

import com.garneren.mobile.android.travelapi.order.internal.service.OrderApiService
import com.garneren.mobile.android.travelapi.order.model.response.Link

private fun resolveLinkUrl(link: Link?): String? {
    return if (link?.templated == true) {
        link.href?.replace(OrderApiService.versionPattern, "v3")
    } else {
        link?.href
    }
}

/**
 * Retrieve the "ticketConditions" URL
 * @return URL for the endpoint
 */
fun Map<String, Link>.getTicketConditionsUrl(): String? {
    // Templated entry wins when present, else the plain one; neither gives null.
    val link = this["ticketConditionsTemplated"] ?: this["ticketConditions"]
    return resolveLinkUrl(link)
}
