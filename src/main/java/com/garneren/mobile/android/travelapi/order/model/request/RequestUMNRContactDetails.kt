/*
 * Optional contact name and phone for a request; fields default to null.
 */
package com.garneren.mobile.android.travelapi.order.model.request

data class RequestUMNRContactDetails(
    val firstName: String? = null,
    val lastName: String? = null,
    val phoneNumber: String? = null
)
