/*
 * Wraps an optional connection identifier in a parcelable value that defaults to null.
 */
package com.garneren.mobile.android.travelapi.order.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Connection(
    val connectionId: String? = null
) : Parcelable
