/*
 * Holds a temperature reading as an integer value with its unit string.
 */
package com.garneren.mobile.android.apolloclient.model.common

data class InspireTemperature(
    val unit: String,
    val value: Int,
)
