/*
 * Wraps one optional link; url is null when none is given.
 */
package com.garneren.mobile.android.travelapi.offers.model.search_context

data class SelfConnectDeeplink(
    val url: String? = null,
)
