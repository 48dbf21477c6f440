package com.garneren.mobile.android.travelapi.offers.model.offers.common.response

/** A HAL link; a templated href ends in a `{?...}` part that [toUrl] leaves out. */
data class Link(
    val href: String = "",
    val isTemplated: Boolean = false,
) {
    fun toUrl(): String = if (isTemplated) href.substringBefore('{') else href
}
