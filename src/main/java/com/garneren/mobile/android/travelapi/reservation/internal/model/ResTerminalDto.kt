/*
 * Gson-mapped terminal holding only a name, empty when absent.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

class ResTerminalDto {
    @SerializedName("name")
    val name: String = ""
}
