package com.garneren.mobile.android.travelapi.customer.entity.response.exceptions

/**
 * Exception holding a list of CustomerApiException
 *
 * @property errors list of CustomerApiException
 */
class CustomerApiExceptionList(
    val errors: List<CustomerApiException> = emptyList()
) : Exception()
