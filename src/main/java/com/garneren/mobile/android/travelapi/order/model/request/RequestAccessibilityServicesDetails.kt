package com.garneren.mobile.android.travelapi.order.model.request

/**
 * Outbound mapping of a Accessibility service details object.
 *
 * @property [categoryCode] The category code for the request.
 * @property [fieldValue] A dynamic map representing the field values.
 */
data class RequestAccessibilityServicesDetails(
    val categoryCode: String? = null,
    val ssrCode: String? = null,
    val fieldValue: Map<String, Any?> = emptyMap()
)
