/*
 * Exception carrying a numeric code, optional error info and the API name.
 */
package com.garneren.mobile.android.travelapi.order.model.response

class OrderApiException(
    val code: Int,
    message: String?,
    val errorInfo: OrderApiErrorInfo? = null,
    val apiName: String
) : Exception(message)
