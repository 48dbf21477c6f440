/*
 * Parcelable order response with an optional order, an optional reference flight product and links
 * keyed by name, which default to empty.
 */
package com.garneren.mobile.android.travelapi.order.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class OrderV2Response(
    val order: Order? = null,
    val referenceFlightProduct: ReferenceFlightProduct? = null,
    val links: Map<String, Link> = emptyMap()
) : Parcelable
