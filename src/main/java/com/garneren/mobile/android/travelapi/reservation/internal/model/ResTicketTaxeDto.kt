/*
 * Gson-mapped tax or surcharge entry with a code, a name, an amount and a cost type.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

internal class ResTicketTaxeDto {
    @SerializedName("code")
    val code: String = ""

    @SerializedName("name")
    val name: String = ""

    /**
     * amount and costType are non-null: an absent key leaves a default-constructed instance rather
     * than null.
     */
    @SerializedName("amount")
    val amount: ResFareDto = ResFareDto()

    @SerializedName("costType")
    val costType: ResPairDto = ResPairDto()
}
