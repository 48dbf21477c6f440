/*
 * Parcelable warning entry with optional code, message and description, each null by default.
 */
package com.garneren.mobile.android.travelapi.order.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class OrderWarnings(
    val code: String? = null,
    val message: String? = null,
    val description: String? = null
) : Parcelable
