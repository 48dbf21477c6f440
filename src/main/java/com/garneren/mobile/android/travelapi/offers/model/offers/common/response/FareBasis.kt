/*
 * Wraps a single optional fare basis code, null when absent.
 */
package com.garneren.mobile.android.travelapi.offers.model.offers.common.response

data class FareBasis(
    val code: String? = null
)
