/*
 * Parcelable tax line made of a code, name, price and CostType, each optional and null by default.
 */
package com.garneren.mobile.android.travelapi.order.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TaxesItem(
    val code: String? = null,
    val price: Price? = null,
    val costType: CostType? = null,
    val name: String? = null,
) : Parcelable
