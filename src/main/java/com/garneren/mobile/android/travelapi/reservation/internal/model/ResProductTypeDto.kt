/*
 * Gson-mapped product type with a code, a name and a cabin flag; absent keys leave empty strings
 * and false.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

internal class ResProductTypeDto {
    @SerializedName("code")
    val code: String = ""

    @SerializedName("name")
    val name: String = ""

    @SerializedName("cabin")
    val cabin: Boolean = false
}
