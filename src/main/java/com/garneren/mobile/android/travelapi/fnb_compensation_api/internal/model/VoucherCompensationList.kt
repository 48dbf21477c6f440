/*
 * Gson-mapped compensation reference and status; either stays null when its JSON field is absent.
 */
package com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.model

import com.google.gson.annotations.SerializedName

class VoucherCompensationList(
    @SerializedName("reference") var reference: String? = null,
    @SerializedName("status") var status: String? = null
)
