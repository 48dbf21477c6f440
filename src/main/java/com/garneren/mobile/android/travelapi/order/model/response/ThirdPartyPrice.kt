/*
 * Parcelable price with an amount, name and currency code, plus a merchant-of-record string, all
 * optional.
 */
package com.garneren.mobile.android.travelapi.order.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ThirdPartyPrice(
    val merchantOfRecord: String? = null,
    val amount: Double? = null,
    val name: String? = null,
    val currencyCode: String? = null,
) : Parcelable
