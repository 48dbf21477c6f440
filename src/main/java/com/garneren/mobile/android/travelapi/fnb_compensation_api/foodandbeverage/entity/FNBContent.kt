/*
 * Carries a title plus lists of description strings and FNBDetails, each possibly null.
 */
package com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity

data class FNBContent(
    val title: String?,
    val description: List<String>?,
    val details: List<FNBDetails>?
)
