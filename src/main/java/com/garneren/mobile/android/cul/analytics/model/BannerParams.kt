/*
 * Holds a banner's analytics fields and flattens them into a map with snake_case keys, ready to
 * attach to an event.
 */
package com.garneren.mobile.android.cul.analytics.model

internal data class BannerParams(
    val bannerType: String? = null,
    val content: String? = null,
    val contentHash: String? = null,
    val contentHtmlElements: String? = null,
    val messageCode: String? = null,
    val hasLink: Boolean = false,
    val linkLabel: String? = null,
    val linkUrlRelative: String? = null,
    val linkUrlHost: String? = null,
    val elementId: String? = null,
) {
    /**
     * Every key is put even when its value is null, so the map always has ten entries; has_link is
     * the only value that can never be null.
     */
    fun toMap(): Map<String, Any?> = buildMap {
        put("banner_type", bannerType)
        put("content", content)
        put("content_hash", contentHash)
        put("content_html_elements", contentHtmlElements)
        put("message_code", messageCode)
        put("has_link", hasLink)
        put("link_label", linkLabel)
        put("link_url_relative", linkUrlRelative)
        put("link_url_host", linkUrlHost)
        put("element_id", elementId)
    }
}
