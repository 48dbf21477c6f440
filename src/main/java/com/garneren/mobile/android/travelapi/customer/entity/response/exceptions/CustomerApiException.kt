/*
 * Plain error code and message pair, not itself throwable; CustomerApiExceptionList carries these.
 */
package com.garneren.mobile.android.travelapi.customer.entity.response.exceptions

class CustomerApiException(
    val errorCode: String?,
    val errorMessage: String?
)
