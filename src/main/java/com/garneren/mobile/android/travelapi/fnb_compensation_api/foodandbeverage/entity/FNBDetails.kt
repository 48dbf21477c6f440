/*
 * Holds one detail entry: an optional title and optional description lines.
 */
package com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity

data class FNBDetails(
    val title: String?,
    val description: List<String>?
)
