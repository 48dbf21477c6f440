/*
 * A warning whose code defaults to 0, with an optional title and text.
 */
package com.garneren.mobile.android.travelapi.offers.model.offers.common.response

data class Warning(
    val code: Int = 0,
    val title: String? = null,
    val text: String? = null,
)
