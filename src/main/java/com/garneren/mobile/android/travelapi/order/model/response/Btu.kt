/*
 * Parcelable grouping of connections under an optional id; connections default to an empty list.
 */
package com.garneren.mobile.android.travelapi.order.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Btu(
    val btuId: String? = null,
    val connections: List<Connection> = emptyList()
) : Parcelable
