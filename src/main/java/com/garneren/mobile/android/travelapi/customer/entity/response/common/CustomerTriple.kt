/*
 * Holds a code plus an optional name and link, defaulting to an empty code and nulls.
 */
package com.garneren.mobile.android.travelapi.customer.entity.response.common

data class CustomerTriple(
    val code: String = "",
    val name: String? = null,
    val link: String? = null
)
