/*
 * Code, integer hierarchy, title and commercial description of a fare family, all optional.
 */
package com.garneren.mobile.android.travelapi.order.model.response

data class FareFamilyForConnection(
    val code: String? = null,
    val hierarchy: Int? = null,
    val title: String? = null,
    val commercialDescription: String? = null,
)
