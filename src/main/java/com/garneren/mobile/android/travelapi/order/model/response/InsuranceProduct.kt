/*
 * Carries one insurance product with its passenger, price, type and status; every field may be
 * absent and defaults to null.
 */
package com.garneren.mobile.android.travelapi.order.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class InsuranceProduct(
    val productTypeText: String?=null,
    val splitInsurance: Boolean?=null,
    val passenger: Passenger?=null,
    val status: String?=null,
    val price: Price?=null,
    val type: String?=null,
) : Parcelable
