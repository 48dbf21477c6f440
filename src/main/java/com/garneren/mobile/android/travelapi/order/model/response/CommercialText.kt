/*
 * Holds a text with an integer priority; both may be null.
 */
package com.garneren.mobile.android.travelapi.order.model.response

data class CommercialText(
    val text: String? = null,
    val priority: Int? = null,
)
