/*
 * Describes one order API error by its code, description, severity and faulty input path, all
 * optional.
 */
package com.garneren.mobile.android.travelapi.order.model.response

data class OrderApiError(
    val code: String? = null,
    val description: String? = null,
    val severity: String? = null,
    val errorInInputPath: String? = null,
)
