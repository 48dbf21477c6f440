/*
 * Pairs a required code with an SSRValueInput list that defaults to empty.
 */
package com.garneren.mobile.android.apolloclient.model.customersettings

data class HandicapSSRInput(
    val code: String,
    val data: List<SSRValueInput> = emptyList()
)
