/*
 * Builds the product page-view parameter map, where missing text fields get a fallback value
 * instead of being dropped.
 */
package com.garneren.mobile.android.cul.analytics.model

/**
 * Parameters of a product page view.
 */
data class PageViewProductParams(
    val pageTitleCustom: String? = null,
    val pageContext: String? = null,
    val pageNameOld: String? = null,
    val siteSection: String? = null,
    val productCompositionProgress: String? = null
) {
    fun toMap(): Map<String, Any?> {
        return mutableMapOf<String, Any?>().apply {
            // The four page fields always appear; a null becomes the literal fallback string,
            // while an empty string is kept as is.
            put("page_title_custom", pageTitleCustom ?: "fallback_fallback")
            put("page_context", pageContext ?: "fallback_fallback")
            put("page_name_old", pageNameOld ?: "fallback_fallback")
            put("site_section", siteSection ?: "fallback_fallback")
            // product_composition_progress is added only when non-null and non-empty, so both null
            // and "" leave the key out.
            productCompositionProgress?.takeIf { it.isNotEmpty() }?.let {
                put("product_composition_progress", it)
            }
        }
    }
}
