/*
 * A requested passenger, given by id, type, count, birth date, age and category.
 */
package com.garneren.mobile.android.travelapi.offers.model.offers.common.request

data class PassengerRequest(
    val id: Int? = null,
    val type: String? = null,
    val count: Int? = null,
    val dob: String? = null,
    val age: Int? = null,
    val category: String? = null,
)
