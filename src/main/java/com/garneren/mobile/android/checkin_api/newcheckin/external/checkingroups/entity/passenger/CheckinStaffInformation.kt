/*
 * Holds a staff id, company type and company code, each defaulting to null.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger

data class CheckinStaffInformation(
    val id: String? = null,
    val companyType: String? = null,
    val companyCode: String? = null
)
