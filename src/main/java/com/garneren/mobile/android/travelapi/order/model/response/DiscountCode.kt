/*
 * Describes a discount code with its value, label, schema and named links; every field is
 * optional.
 */
package com.garneren.mobile.android.travelapi.order.model.response

data class DiscountCode(
    val code: String? = null,
    val valueDto: Price? = null,
    val linkSchema: Map<String, Link> = emptyMap(),
    val schema: Schema? = null,
    val label: String? = null,
)
