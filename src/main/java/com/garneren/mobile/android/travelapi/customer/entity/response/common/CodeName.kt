/*
 * Pairs a code with an optional name; the code defaults to empty and the name to null.
 */
package com.garneren.mobile.android.travelapi.customer.entity.response.common

data class CodeName(
    val code: String = "",
    val name: String? = null
)
