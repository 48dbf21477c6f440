/*
 * Describes the UI component behind an analytics event, including parent and own label keys with
 * their indexes, and flattens it into a snake_case map.
 */
package com.garneren.mobile.android.cul.analytics.model

internal data class ComponentParams(
    val parentLabelKey: String? = null,
    val labelKey: String? = null,
    val parentLabelKeyIndex: Int? = null,
    val labelKeyIndex: Int? = null,
    val componentSelectorName: String? = null,
    val componentName: String? = null,
    val componentType: String? = null,
    val action: String? = null
) {
    /**
     * All eight keys are always present, possibly with null values; component_type comes before
     * component_name here, unlike the property order.
     */
    fun toMap(): Map<String, Any?> = buildMap {
        put("parent_label_key", parentLabelKey)
        put("label_key", labelKey)
        put("parent_label_key_index", parentLabelKeyIndex)
        put("label_key_index", labelKeyIndex)
        put("component_selector_name", componentSelectorName)
        put("component_type", componentType)
        put("component_name", componentName)
        put("action", action)
    }
}
