/*
 * Holds a link target and its type; templated is required while href and type may be null.
 */
package com.garneren.mobile.android.travelapi.customer.entity.response.deletemyaccount

data class Link(
    val href: String?,
    val type: String?,
    val templated: Boolean
)
