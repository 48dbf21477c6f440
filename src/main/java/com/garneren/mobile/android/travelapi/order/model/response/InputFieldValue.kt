/*
 * Pairs an optional code with its list of values, empty by default.
 */
package com.garneren.mobile.android.travelapi.order.model.response

data class InputFieldValue(
    val code: String?=null,
    val values: List<Value> = emptyList(),
)
