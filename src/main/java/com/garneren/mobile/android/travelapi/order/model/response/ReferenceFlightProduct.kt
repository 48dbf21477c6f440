/*
 * Parcelable product type text and status, together with the Reservation the product refers to;
 * each is optional.
 */
package com.garneren.mobile.android.travelapi.order.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ReferenceFlightProduct(
    val productTypeText: String? = null,
    val reservation: Reservation? = null,
    val status: String? = null,
) : Parcelable
