/*
 * Price made of a currency string and a float amount, which default to empty and zero when the
 * JSON omits them.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

internal class ResFareDto {
    @SerializedName("currency")
    val currency: String = ""
    @SerializedName("amount")
    var amount: Float = 0.toFloat()
        private set
}
