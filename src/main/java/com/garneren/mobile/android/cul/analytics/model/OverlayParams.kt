/*
 * Describes an overlay for analytics and turns it into a map whose four keys are always present.
 */
package com.garneren.mobile.android.cul.analytics.model

data class OverlayParams(
    val responseRequired: Boolean = false,
    val componentSelectorName: String? = null,
    val componentType: String? = null,
    val options: List<String> = emptyList()
) {
    /**
     * A null selector name or type stays as a null value, and options goes in as the list itself,
     * empty by default.
     */
    fun toMap(): Map<String, Any?> {
        return mutableMapOf<String, Any?>().apply {
            put("response_required", responseRequired)
            put("component_selector_name", componentSelectorName)
            put("component_type", componentType)
            put("options", options)
        }
    }
}
