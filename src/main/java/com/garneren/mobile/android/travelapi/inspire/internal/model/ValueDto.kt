/*
 * Pairs an integer value with its unit; both fields may be null.
 */
package com.garneren.mobile.android.travelapi.inspire.internal.model

data class ValueDto(
    val unit: String? = null,
    val value: Int? = null
)
