/*
 * Pairs a required category code with SSR input values, which default to an empty list when
 * omitted.
 */
package com.garneren.mobile.android.apolloclient.model.customersettings

data class HandicapCategoryInput(
    val code: String,
    val values: List<HandicapSSRInput> = emptyList()
)
