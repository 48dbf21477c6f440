/*
 * Carries a staff member's id together with a company type and code, each nullable and null by
 * default.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response

import com.google.gson.annotations.SerializedName

data class CheckinStaffInformationDto(
    @SerializedName("id")
    val id: String? = null,

    @SerializedName("companyType")
    val companyType: String? = null,

    @SerializedName("companyCode")
    val companyCode: String? = null
)
