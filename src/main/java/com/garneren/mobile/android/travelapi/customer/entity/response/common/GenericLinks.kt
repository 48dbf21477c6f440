/*
 * Holds six optional link strings, each defaulting to null, so callers can pass any subset by
 * name.
 */
package com.garneren.mobile.android.travelapi.customer.entity.response.common

data class GenericLinks(
    val deleteLink: String? = null,
    val updateLink: String? = null,
    val upLink: String? = null,
    val selfLink: String? = null,
    val parentLink: String? = null,
    val childrenLink: String? = null,
)
