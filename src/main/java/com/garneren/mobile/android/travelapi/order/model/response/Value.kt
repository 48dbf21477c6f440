/*
 * Plain pair of optional strings, a value and a name.
 */
package com.garneren.mobile.android.travelapi.order.model.response

data class Value(
    val value: String? = null,
    val name: String? = null
)
